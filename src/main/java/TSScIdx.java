/*
 * Holds a fixed-size table of section references together with an offset position dP and a value
 * wy. chgScR fills slots that are in range, and adj applies the offset to a position only when wy
 * is zero.
 */
import java.io.Serializable;
import java.util.Arrays;

class TSScIdx implements Serializable {
  protected static final String IdStr=" 3.4.02 09.03.2009";
  private double wy;
  private TSPos  dP;
  private TSSect[] Sc;
  protected TSScIdx() { super(); Sc=null; }
  protected TSScIdx(int cnt, double wy, TSPos dP) {
    this.wy=wy;
    this.dP=dP;
    Sc=new TSSect[cnt];
    Arrays.fill(Sc,null);  }
  protected final boolean adj(boolean calc,TSQDir qd,TSPos sPos) {
    // A copy of dP is multiplied by qd so the stored offset stays unchanged; a nonzero wy returns
    // true without touching sPos.
    if (wy!=0.) return true; TSPos dP=new TSPos(this.dP); dP.mul(qd);
    sPos.modPos(calc,dP); return false; }
  protected final TSSect chgScR(int idx,TSSect sect) {
    if (Sc==null) return null;
    if (idx<0 || idx>=Sc.length) return null;
    TSSect prvS=Sc[idx]; if (sect!=null) Sc[idx]=sect; return prvS; }
  protected final int get$Sc() { if (Sc==null) return 0; return Sc.length; }
  protected final String toStr() {
    String lln="TSScIdx{"+dP.toStr()+","+wy+",";
    if (Sc==null) { lln=lln+"0('null'"; }
    else { lln=lln+Sc.length+"(";
          for (int i=0;i<Sc.length;i++) { if (i>0) lln=lln+","; if (Sc[i]==null) lln=lln+"'null'"; else lln=lln+Sc[i].getNr(true); } }
    return lln+")}"; }
  }
