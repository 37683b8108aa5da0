/*
 * Base section type with two counters that decrements cannot push below zero. getAng, getLR and
 * getNr return NaN, NaN and -9 here, and the subclasses override them.
 */
import java.io.Serializable;

class TSSc implements Serializable {
  protected static final String IdStr=" 3.4.04 14.09.2009";
  private int CntS;
  private int CntW;
  protected TSSc() { super(); }
  protected double getAng() { return Double.NaN; }
  protected double getLR() { return Double.NaN; }
  protected int getNr(boolean own) { return -9; }
  protected final int incCntS(int iS) { final int prevS=CntS;
    // A negative step is clamped to -CntS, so a count of 3 stepped by -5 becomes 0, not -2; the
    // count before the change is returned.
    if (iS<0) { iS=Math.max(iS,-CntS); } CntS=CntS+iS; return prevS; }
  protected final int incCntW(int iW) { final int prevW=CntW;
    if (iW<0) { iW=Math.max(iW,-CntW); } CntW=CntW+iW; return prevW; }
  protected String toStr() {
    String lln="TSSc{"+CntS+"-"+CntW+"}";
    return lln; }
  }
