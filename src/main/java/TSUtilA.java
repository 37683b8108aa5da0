/*
*******************************************************************************
 *   - TSUtil's part for the activities, paths, services, traffic and consists
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilA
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

} /*class TSUtilA*/
