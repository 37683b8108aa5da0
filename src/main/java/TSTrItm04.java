/**
 * Keeps one text line for a TSTrItm created with 4. For output kind 21 at index 0 it writes the
 * line as a SpeedpostTrItemData line, with empty parentheses when the line is unset; if the line
 * is unset and v is true, the superclass writes instead. chgLne returns the old line and replaces
 * it only for non-null text; any index but 0 throws.
 */
class TSTrItm04 extends TSTrItm {
  protected static final String IdStr = " 3.4.06 17.02.2010";
  private String Lne;

  protected TSTrItm04() {}
  protected TSTrItm04(int n) {
    super(4,n);
    Lne = null;
  };

  @Override
  protected final String chgLne(int i, String s) {
    if (i != 0)
      throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
        "TSTrItm04.chgLne()",i,1));
    String W = Lne;
    if (s != null)
      Lne = s;
    return W;
  }

  @Override
  protected final String crDef(int t, int i, boolean v, int l) {
    String W = l == 0 ? "\t\t\t" : "\t\t";
    switch (t) {
    case 21:
      if (i > 0)
        return null;
      else if (Lne == null && v)
        return super.crDef(t,i,v,l);    // no data to write
      else
        return W + "SpeedpostTrItemData (" + (Lne == null ? "" : Lne) + ")";
    default:
      return super.crDef(t,i,v,l);
    }
  }

  @Override
  protected final String toStr() {
    String S = toStr(false)+"('"+Lne+"')}";
    return S;
  }
}
