/*
*******************************************************************************
 *   - TSUtil's part for the object catalogue (.ref, TSObjL.dat) and the files copied along
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilR
{
   static void load ()
   {
   }

   static void check ()
   {
   }

   static void write ()
   {
   }

} /*class TSUtilR*/
