/*
*******************************************************************************
 *   - TSUtil's part for the signal configuration: sigcfg.dat
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilG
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

} /*class TSUtilG*/
