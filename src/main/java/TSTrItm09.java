/**
 * Holds a type number, a second double value and an optional TStType for a TSTrItm created with 9.
 * For output kind 21 at index 0 it writes them as a TrItemSRData line led by 0, taking the number
 * from the TStType's chgNr(-1) when one is set. Each chg method returns the old value and stores
 * the new one only when it is usable: N not negative, D not NaN, R not null.
 */
class TSTrItm09 extends TSTrItm {
  protected static final String IdStr = " 3.3.03 12.01.2007";
  private int Type = -1;
  private double SR2 = -1;
  private TStType TRef;

  protected TSTrItm09() {};
  protected TSTrItm09(int n) {
    super(9,n);
    TRef = null;
  };

  protected int chgSR1Dta(int N) {
    int I = Type;
    if (N >= 0)
      Type = N;
    return I;
  }
  protected double chgSR2Dta(double D) {
    double W = SR2;
    if (!Double.isNaN(D))
      SR2 = D;
    return W;
  }
  protected TStType chgTRef(TStType R) {
    TStType W = TRef;
    if (R != null)
      TRef = R;
    return W;
  }

  @Override
  protected String crDef(int t, int i, boolean v, int l) {
    String Ln, W = l == 0 ? "\t\t\t" : "\t\t";
    switch (t) {
    case 21:
      if (i > 0)
        return null;
      Ln = W+"TrItemSRData ( 0 ";
      // A missing reference is an error when v is set; otherwise the raw type number is written
      // instead.
      if (TRef == null)
    	if (v)
    	  return TSLogg.getMsg("TSIt09C1",Type);
    	else
          Ln += ""+Type;
      else
        Ln += TRef.chgNr(-1);
      Ln += TSUtil.putFV(SR2,0)+" )";
      return Ln;
    default:
      return super.crDef(t,i,v,l);
    }
  }

  @Override
  protected final String toStr() {
    String S = toStr(false)+"["+Type+","+SR2+",(";
    if (TRef == null)
      S += "<null>)]}";
    else
      S += TRef.chgNr(-1)+")]}";
    return S;
  }

}
