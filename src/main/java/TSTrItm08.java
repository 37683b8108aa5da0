/**
 * Holds a mass and an option word for a TSTrItm created with 8. For output kind 21 at index 0 it
 * writes them as a PickupTrItemData line, with the option as eight hex digits. Opt starts at
 * Integer.MIN_VALUE as the unset marker, so setItm returns true only when some other value was
 * already stored.
 */
class TSTrItm08 extends TSTrItm {
  protected static final String IdStr = " 3.4.03 22.06.2009";
  private int Mass;
  private int Opt;

  protected TSTrItm08() {Opt = Integer.MIN_VALUE;};
  protected TSTrItm08(int n) {
    super(8,n);
    Mass = 0;
    Opt = Integer.MIN_VALUE;
  };

  @Override
  protected final String crDef(int t, int i, boolean v, int l) {
    String W = l == 0 ? "\t\t\t" : "\t\t";
    switch (t) {
    case 21:
      if (i > 0)
        return null;
      else
        return W + "PickupTrItemData ( "+Mass+" "+TSUtil.toHex(Opt,8)+" )";
    default:
      return super.crDef(t,i,v,l);
    }
  }

  protected final boolean setItm(int M, int O) {
    boolean B = Opt != Integer.MIN_VALUE;
    Mass = M;
    Opt = O;
    return B;
  }

  @Override
  protected final String toStr() {
    String S = toStr(false)+"("+Mass+","+TSUtil.toHex(Opt,8)+")}";
    return S;
  }
}
