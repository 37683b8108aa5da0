import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds a set of sections plus three counters that never go below zero.
 */
class TSSh extends TSOpts {
  protected static final String IdStr=" 3.6.03 04.07.2011";
  private int CntS;
  private int CntW;
  private int CntR;
  private HashSet<TSSc> ScL;
  protected TSSh() { super(); ScL=new HashSet<TSSc>(); }
  protected final boolean addSc(TSSc ScO) {
    // Returns true when the section was already present, since HashSet.add reports false for
    // duplicates.
    return (!ScL.add(ScO)); }
  protected int getNr(boolean unused) {
    return -9; }
  protected Iterator getSc() {
    if (ScL==null) return null; return ScL.iterator(); }
  protected final int incCntR(int incCntR) {
    final int prevR=CntR;
    // Negative steps are clamped to the current count, e.g. CntR 2 with -4 leaves 0.
    if (incCntR<0) { incCntR=Math.max(incCntR,-CntR); }
    CntR=CntR+incCntR; return prevR; }
  protected final int incCntS(int incCntS) {
    final int prevS=CntS;
    if (incCntS<0) { incCntS=Math.max(incCntS,-CntS); }
    CntS=CntS+incCntS; return prevS; }
  protected final int incCntW(int incCntW) {
    final int prevW=CntW;
    if (incCntW<0) { incCntW=Math.max(incCntW,-CntW); }
    CntW=CntW+incCntW; return prevW; }
  protected String toStr() {
    String lln="";
    if (ScL==null) {
      lln="-(<null>)-"; }
    else if (ScL.size()==0) {
      lln="-(<none>)-"; }
    else {
      String div=""; Iterator ipt=ScL.iterator();
      while (ipt.hasNext()) {
        div=div+","+((TSSc)ipt.next()).getNr(true); }
      // The leading comma is removed by starting after the first character.
      lln="-("+div.substring(1)+")-"; }
    lln="TSSh{"+CntS+"-"+CntW+"-"+CntR+lln+super.toStr()+"}";
    return lln; }
  }
