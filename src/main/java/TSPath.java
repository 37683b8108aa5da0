/*
*******************************************************************************
 *   - one path file (.pat); row 0 slot 0 = the path ID (TrPathName)
*******************************************************************************
*/

class TSPath extends TSData
{
   protected static final String IdStr = " 3.6.04";

   protected TSPath ()
   {
      super (3);
   }

} /*class TSPath*/
