import java.io.Serializable;

/**
* This class holds information about speed ranges.
*/
class TSActSZ
//------------
implements Serializable
{
  protected static final String IdStr = " 3.4.03 19.06.2009";
//-------------------------------------------------------------------------

/* PRIVATE VARIABLES */
  private TSQPos[] Pos = new TSQPos[2]; // [Start,Final]
  //=======================================================================


/**
*Constructs an empty object
*/
protected TSActSZ()
{
  // The array is created with both slots null already; this makes the empty start state explicit.
  Pos[0] = null; Pos[1] = null;
}
//-----------------------------------------------------------------------


/**
*Get a speed range position.
*
*@param nr  0: start of the range\n
*           1: final end of the range\n
*@return TSQPos
*/
protected TSQPos getPos(int nr)
{
  if(Pos==null)
    throw new IllegalStateException(TSLogg.getMsg(
      "Msg904","TSActSZ.getPos()"));
  if(nr<0 || nr>1)
    return null;
  else
    return Pos[nr];
}
//-----------------------------------------------------------------------


/**
*Test if the speed range is complete.
*
*@return true if the speed range is not complete
*/
protected boolean isComplete()
{
  if(Pos==null)
    throw new IllegalStateException(TSLogg.getMsg(
      "Msg904","TSActSZ.isComplete()"));
  // The result is inverted relative to the name: true means at least one end is still missing.
  return (Pos[0]==null || Pos[1]==null);
}
//-----------------------------------------------------------------------


/**
*Sets a speed range position; the old position is left in TSUtil.RetVal.
*
*@param nr  0: start of the range\n
*           1: final end of the range\n
*@param newP TSQPos for the new position.
*
*@return null after a successful setting\n
*        String: indicating nr is out of range or no positions are available\n
*/
protected String setPos(int nr,TSQPos newP)
{
  if(nr<0 || nr>1)
    return TSLogg.getMsg("TSActSP0",nr);
  else
  {
    if(Pos==null)
      return TSLogg.getMsg("TSActSP1",nr);
    //
    TSUtil.RetVal = Pos[nr];
    Pos[nr] = newP;
    // A null newP is stored as given, which clears that end of the range.
    return null;
  }
}
//-----------------------------------------------------------------------


/**
*For display/output.
*
*@return short disk image of this object as a String
*/
protected final String toStr()
  {
    String str = "TSActSZ{";
    if(Pos==null)
    {
      str += "(<null>,<null>)";
    }
    else
    {
      if(Pos[0]==null)
        str += "<null>";
      else
        str += Pos[0].toStr();
      str += ",";
      if(Pos[1]==null)
        str += "<null>";
      else
        str += Pos[1].toStr();
    }
    str += "}";
    //
    return str;
    }
//-----------------------------------------------------------------------
}// class TSActSZ
