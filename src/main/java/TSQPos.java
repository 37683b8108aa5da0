/*
 * A TSPos that also records which quad it lies in. The quad is held either as raw indices Qx,Qz or
 * as a TSQuad reference; with a reference, addPos keeps the indices at 0. Crossing a border
 * updates the indices or swaps the reference through a TSRoute. Distance combines the quad
 * difference with the local coordinates.
 */
import java.util.Iterator;
import java.util.TreeSet;

class TSQPos extends TSPos
{
  protected static final String IdStr = " 3.6.03 30.09.2011";

  private int Qx;
  private int Qz;
  private TSQuad QDf; // Reference to matching Quad

  protected TSQPos(int chQx,int chQz,TSPos chPos)
  {
    super(chPos);
    Qx = chQx;
    Qz = chQz;
    QDf = null;
  }
  protected TSQPos()
  {
    super();
    // MIN_VALUE marks indices that were never set, and fndWrld then finds nothing.
    Qx = Qz = Integer.MIN_VALUE;
  }
  protected TSQPos(TSQPos chQPs)
  {
    super(chQPs);
    Qx = chQPs.Qx;
    Qz = chQPs.Qz;
    QDf = chQPs.QDf;
  }
  protected TSQPos(TSQuad chQDf,TSPos chPos)
  {
    super(chPos);
    Qx = Qz = 0;
    QDf = chQDf;
  }
  protected final String addPos(TSRoute chRut,double Dx,double Dy,double Dz) // Ergebnis: QuadDef, !null:=Fehler, null:=Ok
  {
    int xQx = addPosX(Dx);                       // Qx aktualisieren
    addPosY(Dy);
    int xQz = addPosZ(Dz);                       // Qz aktualisieren

    // If no border was crossed, the method is done. Without a quad, the indices are still updated,
    // yet a message is returned.
    if (xQx == 0 && xQz == 0) return null;
    if (QDf == null)                              // Noch kein QuadDef Objekt
    {
      Qx += xQx;
      Qz += xQz;
      return TSLogg.getMsg("TSQPosA1",Qx,Qz);
    }
    // On failure the old quad stays, although the local position is already wrapped. On success
    // the indices go back to 0.
    TSQuad xQDf = QDf.fndQuad(chRut,xQx,xQz);// Passendes QuadDef Objekt suchen
    if (xQDf == null)
      return TSLogg.getMsg("TSQPosA2",QDf.getMsg(1,null,xQx,xQz));
    QDf = xQDf;                                      // Neues QuadDef Objekt übernehmen
    Qx = Qz = 0;
    return null;
  }
  protected final double cmpAbs(TSQPos chQPs)
  {
    int xQDx = (chQPs.QDf == null) ? chQPs.Qx : chQPs.QDf.dX(0);
    int xQDz = (chQPs.QDf == null) ? chQPs.Qz : chQPs.QDf.dZ(0);
    // The quad difference is in units of 2048: if this quad is at 3 and the other at 1, 4096 is
    // added to the x difference.
    int xDQx = (QDf == null) ? (Qx - xQDx) * 2048 : QDf.dX(xQDx) * 2048;
    int xDQz = (QDf == null) ? (Qz - xQDz) * 2048 : QDf.dZ(xQDz) * 2048;

    return super.cmpAbs(chQPs,xDQx,xDQz);
  }
  protected final TSCoo crCoo()
  {
    if (QDf != null) return QDf.crCoo(this);
    else
      return new TSCoo(Qx,Qz,this.getPosX(),this.getPosY(),this.getPosZ());
  }
  protected final TSQuad fndWrld(TreeSet<TSQuad> chTSt)
  {
    // Indices 0,0 keep the current quad. Otherwise the quad is cleared and the first match in set
    // order is taken, leaving Qx and Qz as they were.
    if (Qx == 0 && Qz == 0) return null;
    QDf = null;
    if (Qx == Integer.MIN_VALUE) return null;
    if (Qz == Integer.MIN_VALUE) return null;
    Iterator<TSQuad> xItr = chTSt.iterator();

    while (xItr.hasNext())
    {
      TSQuad xQDf = xItr.next();

      if (xQDf.isWrld(Qx,Qz))
      {
        QDf = xQDf;
        return xQDf;
      }
    }
    return null;
  }
  protected final String getPos(int Dek)
  {
    String xPos = "";

    if (QDf != null) xPos += QDf.getInf(1);
    else xPos += "" + Qx + " " + Qz;
    // Dek 0 appends x y z, 1 and 2 put x y z or x z first, 3 gives the quad only, 4 appends x z,
    // and 5 appends x z and then y.
    switch (Dek)
    {
      case 0: xPos += super.getPos(0,1); break;
      case 1: xPos = super.getPos(0,1) + " " + xPos; break;
      case 2: xPos = super.getPos(0,3) + " " + xPos; break;
      case 3: break;
      case 4: xPos += super.getPos(0,3); break;
      case 5: xPos += super.getPos(0,3) + super.getPos(1,10); break;
      default: xPos = "? ? ? ? ?";
    }
    return xPos;
  }
  protected final boolean noRef()
  {
    if (QDf == null) return true;
    else return false;
  }
  protected final String toStr()
  {
    String xText = "TSQPos{(" + Qx + "," + Qz;

    if (QDf == null) xText += "),<null>,";
    else xText += "),(" + QDf.getInf(0) + "),";
    xText += super.toStr();
    xText += "}";
    return xText;
  }
}
