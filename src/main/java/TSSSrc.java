/**
 * Describes a sound source for TSSnd. It supplies its own required-item names, mask values and the
 * name "Soundsource". Its crDef remaps kind 15 to the parent's kind 21 and writes kind 29 as a UiD
 * line. Every other kind goes to the parent unchanged.
 */
class TSSSrc extends TSSnd {
  protected static final String IdStr=" 3.3.01 05.11.2006";
  private static int addMsk=0;
  private static final int reqMsk=537427968;
  private static final int valMsk=539492352;
  private static String reqNme[]={"Position","FileName","UiD"};
  protected TSSSrc() { super(); }
  protected TSSSrc(int Id,int obSL) { super(Id,1,obSL); }
  protected String crDef(int kind,int idx,boolean chg,int uidno) {
    switch (kind) {
      // Kind 15 is served by the parent's kind 21 line, with the caller's idx and chg passed
      // through as given.
      case 15: { return super.crDef(21,idx,chg); }
      case 29: { if (idx>0) return null;
        return "\t\tUiD ("+" "+getUiD(uidno)+" )"; }
      default: { return super.crDef(kind,idx,chg); }
    } }
  protected int getCtl(int idx) {
    switch (idx) {
      case 0: { return reqMsk; }
      case 1: { return valMsk; }
      case 2: { return tstMsk(addMsk); }
      // Index 2 passes addMsk, which is 0 here, through tstMsk; indexes above 2 give 0 and
      // negative ones -1.
      default: { if (idx>=0)  return 0; else return -1; } } }
  protected String getItem(int idx) {
    if (idx<0 || idx>=reqNme.length) return null; return reqNme[idx]; }
  protected String getName(boolean dflt) { return "Soundsource"; }
  /**
   * No kind yields a line here; always returns null.
   */
  protected String setDef(int kind, int uid) { String line=null; switch (kind) {
      default: { line=null; } }
    return line; }
  protected final String toStr() {
    // No item list is held, so the summary ends with an empty pair of brackets.
    return toStr(false)+":()}"; }
  }
