import java.util.ArrayList;

/**
 * A sound region that references track items by id and optionally a track type object; it is
 * constructed with list kind 0 only.
 */
class TSSRgn extends TSSnd {
  protected static final String IdStr=" 3.4.00 20.06.2008";
  private int Type=-1;
  private TStType TRef;
  private ArrayList<TSRefC> TrItm;
  private static int addMsk=100663296;
  private static final int reqMsk=7012358;
  private static final int valMsk=108724224;
  private static String reqNme[]={"SoundRegionRoty","SoundregionTrackType","TrItemId","UiD","FileName",
                                           "Position","QDirection"};
  protected TSSRgn() {super();  Type=-1; TRef=null; TrItm=null;  }
  /**
   * The list of track item references exists only with this constructor; the no-argument form
   * leaves it null, so list methods return error codes.
   */
  protected TSSRgn(int Id,int obSL) { super(Id,0,obSL); TRef=null; TrItm=new ArrayList<TSRefC>();
	                                 setOpt(7); }
  /**
   * Only Xind 0 is accepted; returns -2 for another Xind, -3 when no list exists, 0 after
   * appending (duplicates are kept).
   */
  protected int addTrI(int Xind,int id) {
    if (Xind!=0) return -2;
    if (TrItm==null) return -3;
    TrItm.add(new TSRefC(id)); return 0; }
  protected TStType chgTRef(TStType nTRef) {
    TStType prv=TRef; if (nTRef!=null) TRef=nTRef; return prv; }
  /**
   * With a null ref this only reads the entry at idx; otherwise it replaces it and returns the
   * previous one.
   */
  protected TSRefC chgTrI(int Xind,int idx,TSRefC ref) {
    if (TrItm==null) return null;
    if (Xind!=0) return null;
    if (idx<0 || idx>=TrItm.size()) return null;
    TSRefC prv=null; if (ref==null) prv=TrItm.get(idx); else prv=TrItm.set(idx,ref);
    return prv; }
  /**
   * Negative values leave the type unchanged, so the previous value can be read by passing -1.
   */
  protected int chgType(int type) { int prv=Type; if (type>=0) Type=type; return prv; }
  protected boolean chkTrItmT(int tp) {
    return (tp!=9); }
  /**
   * Each case returns null for idx>0, so callers stop after one line; case 16 instead yields one
   * line per track item until idx reaches the list size.
   */
  protected String crDef(int kind,int idx,boolean chg,int uidno) {
    switch (kind) {
      case 1: { if (idx>0) return null;
        return "\t\tSoundregionRoty"+" ("+getDta(0)+")"; }
      case 2: { if (idx>0) return null;
        // A linked track type object wins over the stored number; without one and with chg set, a
        // log message replaces the line.
        int Typ=Type; if (TRef==null) { if (chg) return TSLogg.getMsg("TSSndD12",getUiD(0));  }
        else { Typ=TRef.chgNr(-1); }
        return "\t\tSoundregionTrackType (" +" "+Typ+" )"; }
      case 17: { if (idx>0) return null;
        return "\t\tUiD ("+" "+getUiD(uidno)+" )"; }
      case 16: {
        if (TrItm==null) { if (chg) return TSLogg.getMsg("TSSndD13",getUiD(0));  return null; }
        if (idx>=TrItm.size()) return null;
        TSRefC ref=TrItm.get(idx); int id=0; TSTrItm trI=null;
        // An unresolved reference falls back to its stored number, unless chg asks for the log
        // message instead.
        if ((trI=(TSTrItm)ref.chgRef(null))==null) { if (chg) return TSLogg.getMsg("TSSndD11",getUiD(0)); id=ref.chgNr(Integer.MIN_VALUE);    }
        else { id=trI.getNr(false); }
        return "\t\tTrItemId ("+" 0 "+id+" )"; }
      default: { return super.crDef(kind,idx,chg); }
    } }
  /**
   * Returns the first matching index, -3 if none, -2 without a list, -4 for another Xind.
   */
  protected int fndTrI(int Xind,int id) {
    if (TrItm==null) return -2;
    if (Xind!=0) return -4;
    for (int i=0;i<TrItm.size();i++) {
      if (TrItm.get(i).chgNr(Integer.MIN_VALUE)==id) return i; }
    return -3; }
  protected final int get$TrI(int Xind) {
    if (TrItm==null) return -2;
    if (Xind!=0) return -4;
    return TrItm.size(); }
  /**
   * idx 0 and 1 give the fixed masks, 2 the added mask after tstMsk; other non-negative values
   * give 0, negative ones -1.
   */
  protected int getCtl(int idx) {
    switch (idx) {
      case 0: { return reqMsk; }
      case 1: { return valMsk; }
      case 2: { return tstMsk(addMsk); }
      default: { if (idx>=0)  return 0; else return -1; } } }
  protected String getItem(int idx) {
    if (idx<0 || idx>=reqNme.length) return null; return reqNme[idx]; }
  protected String getName(boolean dflt) { return "Soundregion"; }
  /**
   * Only kinds 25 and 26 produce a name; 25 also clears the view before returning.
   */
  protected String setDef(int kind, int uid) { String line=null; switch (kind) {
    case 25: { clrView(getVNrDef()); return "Soundregion"+"("+uid+")-VDbId"; }
      case 26: { return "Soundregion"+"("+uid+")-StaticDetailLevel"; }
    default: { line=null; } }
    return line; }
  /**
   * Lists the count and stored ids of the references, or "?" when no list exists.
   */
  protected final String toStr() {
    String lln=toStr(false)+":";
    if (TrItm!=null) { lln=lln+TrItm.size()+"[";
	  for (int i=0;i<TrItm.size();i++) {
			      if (i>0) lln=lln+","; lln=lln+TrItm.get(i).chgNr(Integer.MIN_VALUE); } }
    else { lln=lln+"?["; } lln=lln+"]}";
    return lln; }
  }
