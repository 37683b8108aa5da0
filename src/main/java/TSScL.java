/**
 * A track-path section line. NrA is its number as read and Nr its current number; ScW0 is a length
 * or angle, and ScW1 is a radius that is zero for a straight. chkDef compares a second definition
 * with the stored one and returns a log message for the first difference, or null if none. crDef
 * writes the SectionCurve line, and ShR and ScR link it to a path and to another section.
 */
class TSScL extends TSSc {
  protected static final String IdStr=" 3.3.06 12.07.2007";
  private int NrA;
  private int Nr;
  private double ScW0;
  private double ScW1;
  private TSShL ShR;
  private TSScL ScR;
  protected TSScL() { super(); NrA=-4; Nr=-4; }
  protected TSScL(int nr,double lenAng,double rad) {
    this(); NrA=nr; Nr=nr; ScW0=lenAng; ScW1=rad; }
  protected TSScL chgScR(TSScL scR) {
    TSScL prv=this.ScR; if (scR!=null) { this.ScR=scR; } return prv; }
  protected TSShL chgShR(TSShL shR) {
    TSShL prv=this.ShR; if (shR!=null) { this.ShR=shR; } return prv; }
  protected String chkDef(int nr,double lenAng,double rad) {
    if (nr!=NrA) return TSLogg.getMsg("TSScL101",null,nr,NrA);
    // The kind is checked before the values, so a straight against a curve is reported as such,
    // not as a radius difference.
    if (rad!=0. && ScW1==0.) return TSLogg.getMsg("TSScL102","Str",nr,NrA);
    if (rad==0. && ScW1!=0.) return TSLogg.getMsg("TSScL102","Crv",nr,NrA);
    // Values within 0.005 count as equal, so radius 100.003 against 100 passes.
    if (Math.abs(ScW1-rad)>.005) return TSLogg.getMsg("TSScL103",""+ScW1,""+rad,NrA);
    if (Math.abs(ScW0-lenAng)>.005) return TSLogg.getMsg("TSScL104",""+ScW0,""+lenAng,NrA);
    return null; }
  protected String crDef(int lvl) {
    if (lvl<0 || lvl>30) lvl=2; String prf=TSUtil.setPrfx(lvl);
    String lln=prf+"SectionCurve ( "+((ScW1>0.)?"1":"0")+" )"+" "+Nr
          +TSUtil.putFV(ScW0,0)+TSUtil.putFV(ScW1,0);
    return lln; }
  /**
   * A curve returns its angle ScW0, a straight its zero radius as 0, and a negative radius NaN.
   */
  protected double getAng() { double angL=ScW1; if (angL<0.) return Double.NaN;
    if (angL>0.) angL=ScW0; return angL; }
  /**
   * A straight returns its length ScW0, a curve its radius.
   */
  protected double getLR() { double rad=ScW1; if (rad<0.) return Double.NaN;
    if (rad==0.) rad=ScW0; return rad; }
  protected int getNr(boolean own) {
    if (own) return NrA; return Nr; }
  protected boolean isCurve() {
    return (ScW1>0.); }
  protected int setNr(int nr) {
    // Numbers below 1 are stored as -4, which toStr then shows as 'null'.
    if (nr<1) nr=-4; final int prevNr=Nr; Nr=nr; return prevNr; }
  protected final String toStr() {
    String lln="TSScL{"+NrA+"-";
    lln=lln+((ShR==null)?"<null>":""+ShR.getNr(true))+"-";
    if (ScW1>0.) { lln=lln+"C("; }
    else if (ScW1==0.) { lln=lln+"S("; }
    else { lln=lln+"?("; }
    lln=lln+ScW0+","+ScW1+"),"+super.toStr()+"----";
    if (Nr<0) { lln=lln+"'null'"; }
    else if (Nr==NrA) { lln=lln+"'this'"; }
    else { lln=lln+"("+Nr+")"; }
    return lln+"}"; }
  }
