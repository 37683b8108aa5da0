/**
 * A section with the gauge ScW0 whose sign carries a flag; NaN in ScW2 means straight and NaN in
 * ScW3 means no skew.
 */
class TSSect extends TSSc {
  protected static final String IdStr=" 3.4.04 14.09.2009";
  private int Nr;
  private int Nxt;
  private double ScW0;
  private double ScW1;
  private double ScW2;
  private double ScW3;
  /**
   * Starts out pointing to itself; getNr(false) follows this reference, and a null set by setScR
   * makes it give -4.
   */
  private TSSect ScR =this;
  protected TSSect() {
    super();
    Nr=Integer.MIN_VALUE; Nxt=1; ScW0=Double.NaN; ScW1=Double.NaN; ScW2=Double.NaN;
    ScW3=Double.NaN; ScR=this; }
  protected TSSect(int nr,double gauge,double len)
  { Nr=nr; Nxt=1; ScW0=gauge; ScW1=len; ScW2=Double.NaN; ScW3=Double.NaN; ScR =this; }
  /**
   * Zero only reads Nxt; any other value is stored and returned.
   */
  protected final int $dIx(int nxt) {  if (nxt!=0) this.Nxt=nxt; return this.Nxt; }
  protected final void $reNew(int nr) {
    Nr=nr; Nxt=1; ScR=this; }
  protected final boolean chgWS(boolean swap) {
    if (Nr<0) return false;
    // Reports whether the flag sign was set, then stores the magnitude, negated only when swap is
    // true.
    boolean wasNeg=(ScW0<0.?true:false); ScW0=Math.abs(ScW0); if (swap) ScW0=-ScW0; return wasNeg; }
  protected final boolean cmpDef(TSSect sect,boolean strict) {
    // True means the sections differ: either is unnumbered, gauge magnitude or length differ, or
    // one has a curve or skew and the other not.
    if (this.Nr<0) return true; if (sect.Nr<0) return true;
    if (Math.abs(this.ScW0)!=Math.abs(sect.ScW0)) return true;
    if (this.ScW1!=sect.ScW1) return true;
    boolean txIsN=Double.isNaN(this.ScW2);
    if (txIsN!=Double.isNaN(sect.ScW2)) return true;
    if (Double.isNaN(this.ScW3)!=Double.isNaN(sect.ScW3)) return true;
    if (txIsN) return false;
    // Curves with equal angles match; when not strict, opposite angles such as 15 and -15 also
    // match.
    if (this.ScW2==sect.ScW2) return false;
    if (strict) return true;
    if (this.ScW2!=-sect.ScW2) return true;
    return false; }
  protected final double getAng() {
    // The angle is kept in degrees and returned in radians; a straight gives 0 and an unnumbered
    // section NaN.
    if (Nr<0) return Double.NaN; if (Double.isNaN(ScW2)) return 0.;
    return Math.toRadians(ScW2); }
  protected final double getLR() {
    if (Nr<0) return Double.NaN; return ScW1; }
  protected final int getNr(boolean own) {
    if (own) return Nr; if (ScR==null) return -4;
    return ScR.getNr(true); }
  protected final String setCrv(double rad,double ang) {
    // Once a skew is set, the curve stays as it is and a message string is returned instead of
    // null.
    if (!Double.isNaN(ScW3)) return "***setCrv";
    this.ScW1=rad; this.ScW2=ang; return null; }
  protected final TSSect setScR(TSSect sect) {
    TSSect prv=ScR; ScR=sect; return prv; }
  protected final String setSkew(double signSkew) {
    if (Nr<0) return "***setSkew"; this.ScW3=signSkew; return null; }
  protected final String toStr() {
    String lln="TSSect{"+Nr+"-";
    if (Double.isNaN(ScW2)) { lln=lln+Nxt+"-S("+Math.abs(ScW0)+","+ScW1; }
    else { lln=lln+Nxt+"-C("+Math.abs(ScW0)+","+ScW1+","+ScW2; }
    if (Double.isNaN(ScW3)) { lln=lln+")-(NaN"; }
    else { lln=lln+")-("+ScW3; }
    lln=lln+")-'"+(ScW0<0.?true:false)+"'-"+super.toStr()+"}--->";
    if (ScR==this) { lln=lln+"'this'"; }
    else if(ScR==null) { lln=lln+"'null'"; }
    else { lln=lln+ScR.toStr(); }
    return lln; }
  }
