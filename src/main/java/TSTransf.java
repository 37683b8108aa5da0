/**
 * Describes a Transfer object built by passing 12 to TSUiD, holding a name plus width and height
 * in data slots 0 and 1. getCtl gives the required mask at index 0, the valid mask at 1 and the
 * shared additional mask, passed through tstMsk, at 2; it gives -1 for negative indices and 0
 * otherwise. getItem names the required items by index. crDef writes Width and Height lines for
 * kinds 1 and 2, while setDef fills defaults and returns a label for kinds 1, 2, 25 and 26.
 */
class TSTransf extends TSUiD {
  protected static final String IdStr = " 3.2.230 01.03.2006";
  // bit masks of the valid, required and additional items
  private static final int valMsk = 108527617;
  private static final int reqMsk = 6815751;
  private static int addMsk = 100663296;
  private static String[] reqNme = {"UiD","Width","Height","FileName",
    "Position","QDirection"};
  private String Nme;

  protected TSTransf() {}
  protected TSTransf(int oId, int obSL) {
    super(oId,12,obSL);
    Nme = null;
  }

  @Override
  protected String chgNme(String nNme) {
    String oNme = Nme;
    if (nNme != null)
      Nme = nNme;
    return oNme;
  }

  @Override
  protected String crDef(int kind, int idx, boolean chg, boolean add) {
    switch (kind) {
    case 1:
      if (idx > 0)
        return null;
      return "\t\tWidth ("+getDta(0)+")";
    case 2:
      if (idx > 0)
        return null;
      return "\t\tHeight ("+getDta(1)+")";
    default:
      return super.crDef(kind,idx,chg,add);
    }
  }
  @Override
  protected int getCtl(int idx) {
    switch (idx) {
    case 0:
      return reqMsk;
    case 1:
      return valMsk;
    case 2:
      return tstMsk(addMsk);
    default:
      return idx < 0 ? -1 : 0;
    }
  }
  @Override
  protected String getItem(int idx) {
    if (idx >= 0 && idx < reqNme.length)
      return reqNme[idx];
    else
      return null;
  }
  @Override
  protected String getName(boolean dflt) {return "Transfer";}

  /**
   * addMsk is static, so this AND narrows it for every instance and can never set bits again.
   */
  protected static void mskAdd(int msk) {addMsk &= msk;}

  @Override
  protected String setDef(int kind, int uid) {
    switch (kind) {
    case 1:
      chgDta(0," "+TSLogg.getMsg("TSUidXC1",Nme,uid,kind)+" ");
      return "Transfer("+uid+")-Width";
    case 2:
      chgDta(1," "+TSLogg.getMsg("TSUidXC2",Nme,uid,kind)+" ");
      return "Transfer("+uid+")-Height";
    case 25:
      clrView(getVNrDef());
      return "Transfer("+uid+")-VDbId";
    case 26:
      return "Transfer("+uid+")-StaticDetailLevel";
    default:
      return null;
    }
  }

  @Override
  protected final String toStr() {
    return toStr(false)+":'"+Nme+"'}";
  }
}
