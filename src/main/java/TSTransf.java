/**
 * Transfer object with a width and height in data slots 0 and 1.
 */
class TSTransf extends TSUiD {
  protected static final String IdStr = " 3.2.230 01.03.2006";
  // bit masks of the valid, required and additional items
  private static final int valMsk = 108527617;
  private static final int reqMsk = 6815751;
  /**
   * Shared by all instances; mskAdd can only clear bits, never set them again.
   */
  private static int addMsk = 100663296;
  private static String[] reqNme = {"UiD","Width","Height","FileName",
    "Position","QDirection"};
  private String Nme;

  protected TSTransf() {}
  protected TSTransf(int Dim, int UiD) {
    super(Dim,12,UiD);
    Nme = null;
  }

  @Override
  protected String chgNme(String S) {
    String W = Nme;
    if (S != null)
      Nme = S;
    return W;
  }

  @Override
  protected String crDef(int Ix, int Cnt, boolean A, boolean Vec) {
    switch (Ix) {
    case 1:
      if (Cnt > 0)
        return null;
      return "\t\tWidth ("+getDta(0)+")";
    case 2:
      if (Cnt > 0)
        return null;
      return "\t\tHeight ("+getDta(1)+")";
    default:
      return super.crDef(Ix,Cnt,A,Vec);
    }
  }
  @Override
  protected int getCtl(int N) {
    switch (N) {
    case 0:
      return reqMsk;
    case 1:
      return valMsk;
    case 2:
      return tstMsk(addMsk);
    default:
      // Unknown negative selectors give -1, others 0.
      return N < 0 ? -1 : 0;
    }
  }
  @Override
  protected String getItem(int N) {
    if (N >= 0 && N < reqNme.length)
      return reqNme[N];
    else
      return null;
  }
  @Override
  protected String getName(boolean Int) {return "Transfer";}

  protected static void mskAdd(int Msk) {addMsk &= Msk;}

  @Override
  protected String setDef(int Ix, int Tx) {
    switch (Ix) {
    case 1:
      // Stores a placeholder message naming the object and field in place of the missing value.
      chgDta(0," "+TSLogg.getMsg("TSUidXC1",Nme,Tx,Ix)+" ");
      return "Transfer("+Tx+")-Width";
    case 2:
      chgDta(1," "+TSLogg.getMsg("TSUidXC2",Nme,Tx,Ix)+" ");
      return "Transfer("+Tx+")-Height";
    case 25:
      // Clearing the view keeps it in step with the reset VDbId.
      clrView(getVNrDef());
      return "Transfer("+Tx+")-VDbId";
    case 26:
      return "Transfer("+Tx+")-StaticDetailLevel";
    default:
      return null;
    }
  }

  @Override
  protected final String toStr() {
    String S = toStr(false)+":'"+Nme+"'}";
    return S;
  }
}
