/**
 * Track item of kind 4 that holds one text line, written out as the SpeedpostTrItemData entry.
 */
class TSTrItm04 extends TSTrItm {
  protected static final String IdStr = " 3.4.06 17.02.2010";
  private String Lne;

  protected TSTrItm04() {}
  protected TSTrItm04(int Dim) {
    super(4,Dim);
    Lne = null;
  };

  @Override
  protected final String chgLne(int N, String S) {
    // Only line index 0 exists; any other index throws.
    if (N != 0)
      throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
        "TSTrItm04.chgLne()",N,1));
    String W = Lne;
    // A null argument only reads the line and leaves it unchanged; the old value is always
    // returned.
    if (S != null)
      Lne = S;
    return W;
  }

  @Override
  protected final String crDef(int Ix, int Cnt, boolean Gui, int Grp) {
    String W = Grp == 0 ? "\t\t\t" : "\t\t";
    switch (Ix) {
    case 21:
      if (Cnt > 0)
        return null;
      else if (Lne == null && Gui)
        return super.crDef(Ix,Cnt,Gui,Grp);    // no data to write
      else
        return W + "SpeedpostTrItemData (" + (Lne == null ? "" : Lne) + ")";
    default:
      return super.crDef(Ix,Cnt,Gui,Grp);
    }
  }

  @Override
  protected final String toStr() {
    String S = toStr(false)+"('"+Lne+"')}";
    return S;
  }
}
