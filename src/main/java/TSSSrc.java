/**
 * A sound source with type 1 that adds only a UiD line to the common definitions.
 */
class TSSSrc extends TSSnd {
  protected static final String IdStr=" 3.3.01 05.11.2006";
  private static int addMsk=0;
  private static final int reqMsk=537427968;
  private static final int valMsk=539492352;
  private static String reqNme[]={"Position","FileName","UiD"};
  protected TSSSrc() { super(); }
  protected TSSSrc(int nr,int This) { super(nr,1,This); }
  protected String crDef(int what,int no,boolean next,int uidno) {
    switch (what) {
      // Case 15 is delegated to the superclass as case 21.
      case 15: { return super.crDef(21,no,next); }
      case 29: { if (no>0) return null;
        return "\t\tUiD ("+" "+getUiD(uidno)+" )"; }
      default: { return super.crDef(what,no,next); }
    } }
  protected int getCtl(int part) {
    switch (part) {
      case 0: { return reqMsk; }
      case 1: { return valMsk; }
      case 2: { return tstMsk(addMsk); }
      default: { if (part>=0)  return 0; else return -1; } } }
  protected String getItem(int no) {
    if (no<0 || no>=reqNme.length) return null; return reqNme[no]; }
  protected String getName(boolean vo) { return "Soundsource"; }
  /**
   * No count yields a line here; always returns null.
   */
  protected String setDef(int cnt, int tp) { String line=null; switch (cnt) {
      default: { line=null; } }
    return line; }
  protected final String toStr() {
    String lln=toStr(false)+":()}";
    return lln; }
  }
