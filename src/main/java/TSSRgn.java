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
  protected TSSRgn(int nr,int This) { super(nr,0,This); TRef=null; TrItm=new ArrayList<TSRefC>();
	                                 setOpt(7); }
  /**
   * Only kind 0 is accepted; returns -2 for another kind, -3 when no list exists, 0 after
   * appending (duplicates are kept).
   */
  protected int addTrI(int kind,int id) {
    if (kind!=0) return -2;
    if (TrItm==null) return -3;
    TrItm.add(new TSRefC(id)); return 0; }
  protected TStType chgTRef(TStType name) {
    TStType prv=TRef; if (name!=null) TRef=name; return prv; }
  /**
   * With a null ref this only reads the entry at idx; otherwise it replaces it and returns the
   * previous one.
   */
  protected TSRefC chgTrI(int kind,int idx,TSRefC ref) {
    if (TrItm==null) return null;
    if (kind!=0) return null;
    if (idx<0 || idx>=TrItm.size()) return null;
    TSRefC prv=null; if (ref==null) prv=(TSRefC)TrItm.get(idx); else prv=(TSRefC)TrItm.set(idx,ref);
    return prv; }
  /**
   * Negative values leave the type unchanged, so the previous value can be read by passing -1.
   */
  protected int chgType(int type) { int prv=Type; if (type>=0) Type=type; return prv; }
  protected boolean chkTrItmT(int typ) {
    return (typ!=9); }
  /**
   * Each case returns null for no>0, so callers stop after one line; case 16 instead yields one
   * line per track item until no reaches the list size.
   */
  protected String crDef(int what,int no,boolean next,int uidno) {
    switch (what) {
      case 1: { if (no>0) return null;
        return "\t\tSoundregionRoty"+" ("+getDta(0)+")"; }
      case 2: { if (no>0) return null;
        // A linked track type object wins over the stored number; without one and with next set, a
        // log message replaces the line.
        int Typ=Type; if (TRef==null) { if (next) return TSLogg.getMsg("TSSndD12",getUiD(0));  }
        else { Typ=TRef.chgNr(-1); }
        return "\t\tSoundregionTrackType (" +" "+Typ+" )"; }
      case 17: { if (no>0) return null;
        return "\t\tUiD ("+" "+getUiD(uidno)+" )"; }
      case 16: {
        if (TrItm==null) { if (next) return TSLogg.getMsg("TSSndD13",getUiD(0));  return null; }
        if (no>=TrItm.size()) return null;
        TSRefC ref=(TSRefC)TrItm.get(no); int id=0; TSTrItm trI=null;
        // An unresolved reference falls back to its stored number, unless next asks for the log
        // message instead.
        if ((trI=(TSTrItm)ref.chgRef(null))==null) { if (next) return TSLogg.getMsg("TSSndD11",getUiD(0)); id=ref.chgNr(Integer.MIN_VALUE);    }
        else { id=trI.getNr(false); }
        return "\t\tTrItemId ("+" 0 "+id+" )"; }
      default: { return super.crDef(what,no,next); }
    } }
  /**
   * Returns the first matching index, -3 if none, -2 without a list, -4 for another kind.
   */
  protected int fndTrI(int kind,int id) {
    if (TrItm==null) return -2;
    if (kind!=0) return -4;
    for (int i=0;i<TrItm.size();i++) {
      if (((TSRefC)TrItm.get(i)).chgNr(Integer.MIN_VALUE)==id) return i; }
    return -3; }
  protected final int get$TrI(int kind) {
    if (TrItm==null) return -2;
    if (kind!=0) return -4;
    return TrItm.size(); }
  /**
   * Part 0 and 1 give the fixed masks, 2 the added mask after tstMsk; other non-negative parts
   * give 0, negative ones -1.
   */
  protected int getCtl(int part) {
    switch (part) {
      case 0: { return reqMsk; }
      case 1: { return valMsk; }
      case 2: { return tstMsk(addMsk); }
      default: { if (part>=0)  return 0; else return -1; } } }
  protected String getItem(int no) {
    if (no<0 || no>=reqNme.length) return null; return reqNme[no]; }
  protected String getName(boolean vo) { return "Soundregion"; }
  /**
   * Only counts 25 and 26 produce a name; 25 also clears the view before returning.
   */
  protected String setDef(int cnt, int tp) { String line=null; switch (cnt) {
    case 25: { clrView(getVNrDef()); return "Soundregion"+"("+tp+")-VDbId"; }
      case 26: { return "Soundregion"+"("+tp+")-StaticDetailLevel"; }
    default: { line=null; } }
    return line; }
  /**
   * Lists the count and stored ids of the references, or "?" when no list exists.
   */
  protected final String toStr() {
    String lln=toStr(false)+":";
    if (TrItm!=null) { lln=lln+TrItm.size()+"[";
	  for (int i=0;i<TrItm.size();i++) {
			      if (i>0) lln=lln+","; lln=lln+((TSRefC)TrItm.get(i)).chgNr(Integer.MIN_VALUE); } }
    else { lln=lln+"?["; } lln=lln+"]}";
    return lln; }
  }
