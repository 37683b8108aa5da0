/*
 * Holds two TSChain lists, of TSUiD and TSSnd items, plus a TSView and counters that hand out
 * numbers. Each chg method returns the old value and stores the argument only when it is non-null
 * or in range. Passing null or a negative number therefore just reads the current value.
 */
import java.io.Serializable;

class TSQDef implements Serializable
{
  protected static final String IdStr = " 3.4.03 20.03.2009";

  private TSChain Uid; // Chain of TSUiD
  private TSChain Snd; // Chain of TSSnd
  private TSView VId; // View Definition

  private int mIdW; // Last Uid Number
  /**
   * Snd numbers start at 100000, so the first getSId returns 100001 unless chgSTab sets another
   * start.
   */
  private int mIdS = 100000; // Last Snd Number
  private int mVId; // Number of Views defined
  private int mOID; // Number of Objects created
  /**
   * chgMde accepts only values of 0 and up, so once it is set, Mde cannot return to -9.
   */
  private int Mde = -9; // Mode

  protected TSQDef()
  {
    super();
  }
  protected final int chg$View(int chNr)
  {
    int xView = mVId;

    if (chNr >= 0) mVId = chNr;
    return xView;
  }
  protected final int chgMde(int chMde)
  {
    int xMde = Mde;

    if (chMde >= 0) Mde = chMde;
    return xMde;
  }
  protected final TSChain chgSTab(TSChain chChn,int chMax)
  {
    TSChain xChn = Snd;

    if (chChn != null) Snd = chChn;
    if (chMax > 0) mIdS = chMax;
    return xChn;
  }
  protected final TSView chgView(TSView chView)
  {
    TSView xView = VId;

    if (chView != null) VId = chView;
    return xView;
  }
  protected final TSChain chgWTab(TSChain chChn,int chMax)
  {
    TSChain xChn = Uid;

    if (chChn != null) Uid = chChn;
    if (chMax > 0) mIdW = chMax;
    return xChn;
  }
  protected final TSView fndView(int chView)
  {
    if (chView < 0) return null;
    // Valid numbers run from 0 to mVId-1; anything else, or a missing view, yields null.
    if (mVId <= chView) return null;
    if (VId == null) return null;
    return VId.fndView(chView);
  }
  protected final int getOId()
  {
    // This is a pre-increment and the counter starts at 0, so the first id is 1; getWId works the
    // same way.
    return ++mOID;
  }
  protected final int getSId()
  {
    return ++mIdS;
  }
  protected final int getWId()
  {
    return ++mIdW;
  }
  protected final TSSnd getSnd(boolean Flg)
  {
    if (Snd == null) return null;
    return (TSSnd) Snd.next(Flg);
  }
  protected final TSUiD getUid(boolean Flg)
  {
    if (Uid == null) return null;
    return (TSUiD) Uid.next(Flg);
  }
  protected String toStr()
  {
    String xTxt = "TSQDef{";

    if (Uid != null)
    {
      TSWrld xWrl;
      int xRng = 0;

      // Lists each item by calling next(true) for the first one, then next(false) until it returns
      // null.
      xTxt += Uid.size() + "(" + TSUtil.CRLF + "\t";
      xWrl = Uid.next(true);
      while (xWrl != null)
      {
        if (xRng++ > 0) xTxt += TSUtil.CRLF + "\t";
        xTxt += xWrl.toStr();
        xWrl = Uid.next(false);
      }
      xTxt += TSUtil.CRLF + "\t";
    }
    else xTxt += "0(";
    if (Snd != null)
    {
      TSWrld xWrl;
      int xRng = 0;

      xTxt += ")," + Snd.size() + "(";
      xWrl = Snd.next(true);
      while (xWrl != null)
      {
        if (xRng++ > 0) xTxt += TSUtil.CRLF + "\t";
        xTxt += xWrl.toStr();
        xWrl = Snd.next(false);
      }
      xTxt += TSUtil.CRLF + "\t";
    }
    else xTxt += "),0(";
    xTxt += "),"+ mIdW+ "," + mIdS + "}";
    return xTxt;
  }
}
