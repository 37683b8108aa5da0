/*
*******************************************************************************
 *   - TSUtil's part for the terrain tiles and td_idx.dat
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilD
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

} /*class TSUtilD*/
