/*
 * Holds one point as a quad index pair, an offset inside that quad and a height, and derives
 * latitude and longitude from it on demand. The constructors first put NaN or Integer.MIN_VALUE
 * into every field, so getLat and getLon find NaN on first use and call toLatLon. On success
 * toLatLon caches both angles in Lat and Lon; on failure getLat and getLon keep the message in
 * EMsg for getErr and return NaN. No method changes the quad fields after construction, so the
 * cached angles stay valid.
 */
import java.io.Serializable;

class TSCoo implements Serializable
//=================================================================
// Coordinate of a point given as quad (Qx, Qz), position in the
// quad (Px, Pz) and height (Hgt).
// toLatLon converts it to latitude/longitude in radians by the
// inverse of an interrupted homolosine projection on a sphere:
// sinusoidal between Z2 and Z1, Mollweide beyond; LC holds the
// central meridian of each zone.
//
// Functionnality: toLatLon ToString.
//=================================================================
{
  protected static final String IdStr = " 3.4.00 06.06.2008";
  protected static double PI2  = Math.PI * 2D;
  protected static double HPI  = Math.PI / 2D;
  private static double eps =         1.0E-10;
  /**
   * Radius of the sphere, in the same units as the X and Z that toLatLon builds.
   */
  private static double R   =         6.370997E6;
  /**
   * Z1 and Z2 lie symmetric about Z = 0.
   */
  private static double Z1  = R * +0.710987989993;
  private static double Z2  = R * -0.710987989993;
  /**
   * Each X bound is R times a longitude in radians that also bounds a zone in the switch at the
   * end of toLatLon, e.g. X1 matches the split between zones 0 and 1.
   */
  private static double X1  = R * -0.698131700798;
  private static double X2  = R * -1.74532925199;
  private static double X3  = R * -0.349065850399;
  private static double X4  = R *  1.3962634016;
//=================================================================
  private static double LC[] = {
    -1.74532925199,
     0.523598775598,
    -2.79252680319,
    -1.0471975512,
     0.349065850399,
     2.44346095279,
    -2.79252680319,
    -1.0471975512,
    -1.74532925199,
     0.523598775598,
     0.349065850399,
     2.44346095279 };
//=================================================================
  private int    Qx, Qz;
  /**
   * Lat and Lon are in radians and stay NaN until a conversion succeeds.
   */
  private double Px, Pz, Hgt, Lat, Lon;
  /**
   * Set only when getLat or getLon runs a conversion; null after a successful one.
   */
  private String EMsg;
//=================================================================
  protected TSCoo()
    { Hgt = Double.NaN;
      // Only Qx is tested by toLatLon to tell an empty coordinate.
      Qx = Integer.MIN_VALUE; // 0x80000000
      Qz = Integer.MIN_VALUE; // 0x80000000
      Px =  Double.NaN; Pz  = Double.NaN;
      Lat = Double.NaN; Lon = Double.NaN;
      }
  protected TSCoo( int iQx, int iQz, double iPx,
                   double iHgt,             double iPz)
    { this();
      // The height sits between the two in-quad offsets in the parameter order.
      Qx = iQx; Qz = iQz; Px =  iPx; Hgt = iHgt; Pz = iPz;
      }
//=================================================================
   protected final String getErr() {
    return EMsg; }
   protected final double getHgt() {
    return Hgt; }
   protected final double getLat()
    {
    // A failed conversion leaves Lat at NaN, so every later call runs toLatLon again and rewrites
    // EMsg.
    if (Double.isNaN(Lat)) {
      EMsg = toLatLon();
      if (EMsg != null) return Double.NaN;
      }
    return Lat; }
   protected final double getLon()
    {
    if (Double.isNaN(Lon)) {
      EMsg = toLatLon();
      if (EMsg != null) return Double.NaN;
      }
    return Lon; }
//=================================================================
   protected static double R2D(double R)
   {
   // The parameter R hides the static radius here; input outside [-PI, PI] gives NaN, e.g.
   // R2D(HPI) gives 90.0.
   if (Double.isNaN(R))        return Double.NaN;
   if ( R < -Math.PI)          return Double.NaN;
   if ( R >  Math.PI)          return Double.NaN;
   return R * 180.0 / Math.PI;
   }
//=================================================================
   protected final String toLatLon()
   {
if (Qx == Integer.MIN_VALUE)   // 0x80000000
  return TSLogg.getKey("TSCoo01");

   // Each quad spans 2048 units, e.g. Qx = -6610 with Px = 0 gives X = 0, and Qz = 0x2F75 with Pz
   // = 0 gives Z = 0.
   double X  = (Qx+6610) * 2048D + Px;
   double Z  = (Qz-0x2F75) * 2048D + Pz;
   int    Q;
   // Bands are chosen north to south, then split by X; for X = 0, Z = 0 the test Z >= 0 holds and
   // X is above X1, so Q = 1.
   if        (Z >= Z1) {
     if        (X <= X1)     { Q =  8; } else
                             { Q =  9; }
   } else if (Z >= 0)       {
     if        (X <= X1)     { Q =  0; } else
                             { Q =  1; }
   } else if (Z >  Z2)      {
     if        (X <= X2)     { Q =  2; } else
     if        (X <= X3)     { Q =  3; } else
     if        (X <= X4)     { Q =  4; } else
                             { Q =   5; }
     } else                 {
     if        (X <= X2)     { Q =  6; } else
     if        (X <= X3)     { Q =  7; } else
     if        (X <= X4)     { Q = 10; } else
                             { Q = 11; } }
   // Horizontal distance from the central meridian of the chosen zone.
   double RX = X - R * LC[Q];

   double Lam, Phi;
   if (Q < 6) { // sinusoidal zones
     // In the sinusoidal band the latitude is Z divided by R, with no further step.
     Phi = Z / R; // Latitude
     if (Math.abs(Phi) > HPI)
        return TSLogg.getMsg("TSCoo02",Phi);

     Lam = LC[Q];
     // At the poles cos(Phi) is near zero, so the longitude stays at the central meridian to avoid
     // dividing by it.
     if ((HPI - Math.abs(Phi)) > eps) {
       Lam += (RX / (R * Math.cos(Phi)));
       // Brings the longitude back into [-PI, PI] in steps of 2 PI.
       while (Math.abs(Lam) > Math.PI)
         Lam -= (Lam < 0) ? -PI2 : PI2;
       }
   } else { // Mollweide zones
     // Z is moved away from the equator by a fixed offset that takes the sign of Z, then scaled to
     // the sine of the Mollweide auxiliary angle; a value beyond 1 in size means the point is off
     // the map.
     double St = (Z + 0.0528035274542 * R * ((Z<0) ?-1.0 :1.0)) / (1.4142135623731 * R);
     if (Math.abs(St) > 1.0)
        return TSLogg.getMsg("TSCoo03","" + Q,St);
     Phi = Math.asin(St);
     // The offset from the meridian is divided by the cosine of the auxiliary angle, not of the
     // latitude.
     Lam = LC[Q] + (RX / (0.900316316158 * R * Math.cos(Phi)));
     // Only values below -PI stop here; the zone check below bounds the rest.
     if (Lam < -Math.PI)
        return TSLogg.getMsg("TSCoo04", Lam);
     // Turns the auxiliary angle into the sine of the latitude.
     St = ( 2 * Phi + Math.sin( 2 * Phi )) / Math.PI;
     if (Math.abs(St) > 1.0)
        return TSLogg.getMsg("TSCoo05", St);
     Phi = Math.asin(St);
     }

   // The longitude must lie within the interval of its zone
   switch (Q) {
     case 0:    if (!(Lam >= -Math.PI && Lam <= -0.698131700798)) return TSLogg.getMsg("TSCoo06", "0/1" , Lam);
                break;
     case 1:    if (!(Lam >= -0.698131700798 && Lam <= Math.PI)) return TSLogg.getMsg("TSCoo06", "1/3" , Lam);
                break;
     case 2:    if (!(Lam >= -Math.PI && Lam <= -1.74532925199)) return TSLogg.getMsg("TSCoo06", "2/4" , Lam);
                break;
     case 3:    if (!(Lam >= -1.74532925199 && Lam <= -0.349065850399)) return TSLogg.getMsg("TSCoo06", "3/5" , Lam);
                break;
     case 4:    if (!(Lam >= -0.349065850399 && Lam <= 1.3962634016)) return TSLogg.getMsg("TSCoo06", "4/8" , Lam);
                break;
     case 5:    if (!(Lam >= 1.3962634016 && Lam <= Math.PI)) return TSLogg.getMsg("TSCoo06", "5/9" , Lam);
                break;
     case 6:    if (!(Lam >= -Math.PI && Lam <= -1.74532925199)) return TSLogg.getMsg("TSCoo06", "6/6" , Lam);
                break;
     case 7:    if (!(Lam >= -1.74532925199 && Lam <= -0.349065850399)) return TSLogg.getMsg("TSCoo06", "7/7", Lam);
                break;
     case 8:    if (!(Lam >= -Math.PI && Lam <= -0.698131700798)) return TSLogg.getMsg("TSCoo06", "8/0", Lam);
                break;
     case 9:    if (!(Lam >= -0.698131700798 && Lam <= Math.PI)) return TSLogg.getMsg("TSCoo06", "9/2", Lam);
                break;
     case 10:   if (!(Lam >= -0.349065850399 && Lam <= 1.3962634016)) return TSLogg.getMsg("TSCoo06", "10/10", Lam);
                break;
     case 11:   if (!(Lam >= 1.3962634016 && Lam <= Math.PI)) return TSLogg.getMsg("TSCoo06", "11/11", Lam);
                break;
     // Reached only if Q lies outside 0 to 11, which the zone branches above never assign.
     default:
                return TSLogg.getMsg("TSCoo09", Q);
     }
   // The results are cached only once every check has passed.
   Lat = Phi; Lon = Lam;
   return null;
   }
//=================================================================
   protected final String toStr()
   {
   // Does not start a conversion, so Lat and Lon print as NaN until getLat or getLon has
   // succeeded; Hgt appears twice.
   String S = "TSCoo{[" + Qx + "," + Qz + ",(" + Px +
              "," + Hgt + "," + Pz        + ")],["      +
      Lat + "," + Lon + "," + Hgt + "]}";
   return S;
   }
//=================================================================
//=================================================================
}
