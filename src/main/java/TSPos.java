/*
 * A 3D point whose x and z stay within -1024..1024, by wrapping or by clamping, while y is
 * unbounded. The wrap methods return how many 2048-wide steps were taken, so TSQPos can change
 * quad. The point can also measure distance with integer quad offsets, rotate by a TSQDir
 * quaternion and advance along a rotated axis. Each of these changes the point in place.
 */
import java.io.Serializable;

class TSPos implements Serializable
{
  protected static final String IdStr = " 3.6.03 30.09.2011";

  private double Px;
  private double Py;
  private double Pz;

  protected TSPos(double X,double Y,double Z)
  {
    super();
    Px = X;
    Py = Y;
    Pz = Z;
  }
  protected TSPos()
  {
    super();
  }
  protected TSPos(TSPos chPos)
  {
    super();
    Px = chPos.Px;
    Py = chPos.Py;
    Pz = chPos.Pz;
  }

  /**
   * Returns the signed wrap count: Px 1000 plus 100 gives 1100, which wraps to -948, so it returns
   * (1100+948)/2048 = 1.
   */
  protected final int addPosX(double Dx)
  {
    double xX = (Px += Dx);

    while (Px > 1024.0) Px -= 2048.0;
    while (Px < -1024.0) Px += 2048.0;
    return (int) ((xX - Px) / 2048.0);
  }
  protected final int addPosY(double Dy)
  {
    // Y never wraps, so the result is always 0.
    Py += Dy;
    return 0;
  }
  protected final int addPosZ(double Dz)
  {
    double xZ = (Pz += Dz);

    while (Pz > 1024.0) Pz -= 2048.0;
    while (Pz < -1024.0) Pz += 2048.0;
    return (int) ((xZ - Pz) / 2048.0);
  }

  /**
   * Clamps rather than wraps and ORs one flag per side that was hit; 0 means nothing was clamped,
   * and y is left untouched.
   */
  protected final int clipPos()
  {
    int xClp = 0;

    if (Px < -1024.0)
    {
      xClp |= 0x10101;
      Px = -1024.0;
    }
    if (Px > 1024.0)
    {
      xClp |= 0x10102;
      Px = 1024.0;
    }
    if (Pz < -1024.0)
    {
      xClp |= 0x10204;
      Pz = -1024.0;
    }
    if (Pz > 1024.0)
    {
      xClp |= 0x10208;
      Pz = 1024.0;
    }
    return xClp;
  }
  protected final double cmpAbs(TSPos chPos,int DQx,int DQz)
  {
    // DQx and DQz carry the quad offsets in coordinate units.
    double xDx = Px - chPos.Px + (double) DQx;
    double xDy = Py - chPos.Py;
    double xDz = Pz - chPos.Pz + (double) DQz;

    return Math.sqrt(xDx * xDx + xDy * xDy + xDz * xDz);
  }
  protected final String getPos(int Dk,int Wrk)
  {
    String xPos = "";

    // Wrk picks components by divisibility: x if Wrk is odd, y unless it is a multiple of 3, z
    // unless it is a multiple of 5. So 1 gives x y z, 3 gives x z, and 10 gives y only.
    if (Dk < 0 || Dk > 8) Dk = 6;
    if (Wrk % 2 != 0) xPos += TSUtil.putFV(Px,Dk);
    if (Wrk % 3 != 0) xPos += TSUtil.putFV(Py,Dk);
    if (Wrk % 5 != 0) xPos += TSUtil.putFV(Pz,Dk);
    return xPos;
  }
  protected final String getPos(boolean Csv)
  {
    if (Csv) return "" + Px + "," + Py + "," + Pz;
    else return "" + Px + " " + Py + " " + Pz;
  }
  protected final double getPosX()
  {
    return Px;
  }
  protected final double getPosY()
  {
    return Py;
  }
  protected final double getPosZ()
  {
    return Pz;
  }
  protected void modPos(boolean Sgn,TSPos chPos)
  {
    if (Sgn)
    {
      Px += chPos.Px;
      Py += chPos.Py;
      Pz += chPos.Pz;
    }
    else
    {
      Px -= chPos.Px;
      Py -= chPos.Py;
      Pz -= chPos.Pz;
    }
  }
  protected final String mul(TSQDir chQDir)
  {
    double xQ11 = chQDir.getTerm(1);
    double xQ22 = chQDir.getTerm(2);
    double xQ33 = chQDir.getTerm(3);
    double xQ44 = chQDir.getTerm(4);
    double xQ12 = chQDir.getTerm(12);
    double xQ23 = chQDir.getTerm(23);
    double xQ13 = chQDir.getTerm(13);
    double xQ14 = chQDir.getTerm(14);
    double xQ24 = chQDir.getTerm(24);
    double xQ34 = chQDir.getTerm(34);

    // These are the rows of the rotation matrix built from the quaternion products. Results wait
    // in locals so that each row reads the original coordinates.
    double xPx = (xQ11 + xQ44 - xQ22 - xQ33) * Px;
    double xPy = (xQ22 + xQ44 - xQ11 - xQ33) * Py;
    double xPz = (xQ33 + xQ44 - xQ11 - xQ22) * Pz;

    if (Pz != 0)
    {
      xPx += (xQ13 - xQ24) * Pz;
      xPy += (xQ23 + xQ14) * Pz;
    }
    if (Px != 0)
    {
      xPy += (xQ12 - xQ34) * Px;
      xPz += (xQ13 + xQ24) * Px;
    }
    if (Py != 0)
    {
      xPx += (xQ12 + xQ34) * Py;
      xPz += (xQ23 - xQ14) * Py;
    }
    Px = xPx;
    Py = xPy;
    Pz = xPz;
    return null;
  }
  protected final String shftPos(TSPos chPos)
  {
    Px = (Px + chPos.Px) / 2.0;
    Py = (Py + chPos.Py) / 2.0;
    Pz = (Pz + chPos.Pz) / 2.0;
    return null;
  }
  protected final String toEnd(TSQDir chQDir,double Dst,double Kte)
  {
    double xQ11 = chQDir.getTerm(1);
    double xQ22 = chQDir.getTerm(2);
    double xQ33 = chQDir.getTerm(3);
    double xQ44 = chQDir.getTerm(4);
    double xDst = Dst;

    if (Kte != 0.0)
    {
      // A nonzero Kte pulls the point back by Dst*(1-cos Kte) along the rotated x axis and
      // shortens the forward step to Dst*sin. A negative Kte gets π added first, so +π/2 and -π/2
      // both step Dst.
      double xDfc = Dst * (1.0 - Math.cos(Kte));

      Px -= xDfc * (xQ11 + xQ44 - xQ22 - xQ33);
      Py -= xDfc * (chQDir.getTerm(12) - chQDir.getTerm(34));
      Pz -= xDfc * (chQDir.getTerm(13) + chQDir.getTerm(24));
      if (Kte < 0) Kte +=  Math.PI;
      xDst *= Math.sin(Kte);
    }
    // The forward step equals mul applied to (0,0,xDst).
    Px += xDst * (chQDir.getTerm(13) - chQDir.getTerm(24));
    Py += xDst * (chQDir.getTerm(14) + chQDir.getTerm(23));
    Pz += xDst * (xQ33 + xQ44 - xQ11 - xQ22);
    return null;
  }
  protected String toStr()
  {
    return "TSPos{" + Px + "," + Py + "," + Pz + "}";
  }
}
