/*** Lokale Klasse  *********************************************************/
class TSWrld extends TSData {
/** Beschreibung der Klasse **/
 protected static final String IdStr = " 3.4.00 22.07.2008";

  protected TSWrld() { super(); }

  protected TSWrld(final TSWrld cpy2) {
     super(cpy2);
  }

  /**
   * -9 is returned as the result, and nothing is inserted.
   */
  protected int addTrI(final int StartIndex, final int InsBefore) {
   return -9;
  }

  protected TSWrld chgChn(TSWrld setChn) {
     return null;
  }

  /**
   * A negative position throws; the old value is returned, and a null setData leaves it unchanged.
   */
  protected String chgDta(final int iPos, String setData) {
      if (iPos<0) throw new IllegalArgumentException(
                              TSLogg.getMsg("Msg901","chgDta",iPos,1));
      String RetVal = getDta(iPos);
      if (setData!=null) setDta(iPos, setData);
      return RetVal;
  }

  protected TSRefC chgTrI(final int trIndex, final int NewIndx, final TSRefC setLink) {
   return null;
  }

  /**
   * Inverts the inherited mask test for every bit.
   */
  @Override protected boolean chkMsk(int bit) {
     return !super.chkMsk(bit);
  }

  protected boolean chkTrItmT(int TrIIndex) {
      return true;
  }

  protected TSPos crPos() {
     return null;
  }

  protected TSQDir crQDir() {
     return null;
  }

  protected int get$TrI(final int Mask) {
      return -9;
  }

  protected int getVNrDef() {
     return 0x000F;
     }

  /**
   * This and isEqual throw on every call, so no TSWrld can be ordered or compared.
   */
  protected boolean isBefore(TSWrld CmpTrsp) {
     throw(new IllegalArgumentException(TSLogg.getMsg("Msg903","isBefore",0,0)));
  }

  protected boolean isEqual( TSWrld CmpTrsp) {
     throw(new IllegalArgumentException(TSLogg.getMsg("Msg903","isEqual",0,0)));
  }

  /**
   * Returns error text instead of null and stores nothing.
   */
  protected String setDef(final int iPar1, final int iPar2)
   {  return "*** Error: setDef("+iPar1+","+iPar2+") ***";
   }

  protected TSQDir setQDir(TSQDir setQD) {
      return null;
   }

  @Override protected String toStr()
   { return "TSWrld{"+super.toStr()+"}";
   }
}   // von TSWrld *****************************************************
// Ende TSWrld.java *****************************************************;
