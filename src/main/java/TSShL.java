/*
 * A track path shape that keeps its number as read (NrA), a current number (Nr) and an ordered
 * list of section lines. crDef writes a TrackPath line with the current number, the count and each
 * section's current number. A setNr on the path or on its sections therefore changes that output.
 */
import java.util.ArrayList;
import java.util.Iterator;

class TSShL extends TSSh {
  protected static final String IdStr=" 3.4.04 13.09.2009";
  private int Nr;
  private int NrA;
  private TSShL ShR;
  private ArrayList<TSScL> ScR;
  protected TSShL() { super(); NrA=-4; Nr=-4; }
  protected TSShL(int Nr) {
    this.NrA=Nr; this.Nr=Nr; ScR=new ArrayList<TSScL>(); }
  protected int addScR(TSScL ScLi) {
    // Only the numbered constructor creates the list; without it nothing is added and 0 is
    // returned, while a null section leaves the list as it is but still returns its size.
    if (ScR==null) return 0;
    if (ScLi!=null) { ScR.add(ScLi); }
    return ScR.size(); }
  protected TSShL chgShR(TSShL ShL) {
    final TSShL prevR=this.ShR; if (ShL!=null) { this.ShR=ShL; }
    return prevR; }
  protected String crDef(int lvl) {
    if (ScR==null) return null;
    // Levels outside 0 to 9 fall back to 1.
    if (lvl<0 || lvl>9) lvl=1; String prf=TSUtil.setPrfx(lvl);
    int cnt=(ScR==null)?0:ScR.size();
    String lln=prf+"TrackPath ( "+Nr+" "+cnt;
    // Path 5 with sections numbered 3 and 7 gives "TrackPath ( 5 2 3 7 )" after the prefix.
    for (int i=0;i<cnt;i++) { lln=lln+" "+ScR.get(i).getNr(false); }
    return lln+" )"; }
  protected int fndSc(TSScL sc) {
    if (ScR==null) return Integer.MIN_VALUE; int size=ScR.size();
    for (int i=0;i<size;i++) {
      // Matches by identity, not by equals.
      if (ScR.get(i)==sc) return i; }
    return Integer.MIN_VALUE; }
  protected int getNr(boolean own) {
    if (own) return NrA; return Nr; }
  protected Iterator getScR() {
    if (ScR==null) return null; return ScR.iterator(); }
  protected int setNr(int nr) {
    if (nr<1) nr=-4; final int prevNr=Nr;
    Nr=nr; return prevNr; }
  protected final String toStr() {
    String lln="TSShL{"+NrA+"-";
    if (ScR==null) { lln=lln+"0("; }
    else { lln=lln+ScR.size()+"(";
          for (int i=0;i<ScR.size();i++) { if (i>0) lln=lln+","; lln=lln+ScR.get(i).getNr(true); } }
    lln=lln+"),"+super.toStr()+"----";
    if (Nr<0) { lln=lln+"'null'"; }
    else if (NrA==Nr) { lln=lln+"'this'"; }
    else { lln=lln+"("+Nr+")"; }
    return lln+"}"; }
  }
