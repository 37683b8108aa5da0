/*
 * Base shape holding three counters that decrements cannot push below zero, and a hash set of
 * sections. addSc reports through its result whether the section was already present. toStr lists
 * the own numbers of the sections held.
 */
import java.util.HashSet;
import java.util.Iterator;

class TSSh extends TSOpts {
  protected static final String IdStr=" 3.6.03 04.07.2011";
  private int CntS;
  private int CntW;
  private int CntR;
  private HashSet<TSSc> ScL;
  protected TSSh() { super(); ScL=new HashSet<TSSc>(); }
  protected final boolean addSc(TSSc ScO) {
    // HashSet.add returns false for a duplicate, so true here means the section was already in the
    // set.
    return (!ScL.add(ScO)); }
  protected int getNr(boolean own) {
    return -9; }
  protected Iterator getSc() {
    if (ScL==null) return null; return ScL.iterator(); }
  protected final int incCntR(int iR) {
    final int prevR=CntR;
    // A decrement larger than the count is clamped, e.g. 2 stepped by -5 leaves 0; the previous
    // value is returned.
    if (iR<0) { iR=Math.max(iR,-CntR); }
    CntR=CntR+iR; return prevR; }
  protected final int incCntS(int iS) {
    final int prevS=CntS;
    if (iS<0) { iS=Math.max(iS,-CntS); }
    CntS=CntS+iS; return prevS; }
  protected final int incCntW(int iW) {
    final int prevW=CntW;
    if (iW<0) { iW=Math.max(iW,-CntW); }
    CntW=CntW+iW; return prevW; }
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
      // Each number is preceded by a comma, and substring(1) strips the leading one.
      lln="-("+div.substring(1)+")-"; }
    lln="TSSh{"+CntS+"-"+CntW+"-"+CntR+lln+super.toStr()+"}";
    return lln; }
  }
