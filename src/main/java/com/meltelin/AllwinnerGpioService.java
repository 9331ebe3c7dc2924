package com.meltelin;

/**
 * Every method takes a bank letter from 'a' to 'l' and a pin from 0 to 31. Only the getters define
 * -1, meaning an invalid argument. Pull type, drive level and mux select use the same codes
 * whether read or written, so a value read back can be passed to the matching setter. The class
 * holds no state, and all behaviour comes from subclasses.
 */
public abstract class AllwinnerGpioService {
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @param val the value of gpio  0:low   1:hight
	 */
	abstract public int IwriteGpio(char group_ch, int pin, int val);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @return The value of gpio  0:low   1:hight  -1: invaled arg
	 */
	abstract public int IreadGpio(char group_ch, int pin);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @param Pulltype the pull type of gpio  0:disabled  1:pull-up  2:pull-down  3:reserved
	 */
	abstract public int IsetPull(char group_ch, int pin, int Pulltype);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @return Pulltype of gpio 	0:disabled  1:pull-up  2:pull-down  3:reserved  -1: invaled arg
	 */	
	abstract public int IgetPull(char group_ch, int pin);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @param Level the drive level 	0:Level 0  1:Level 1  2:Level 2  3:Level 3
	 */	
	abstract public int IsetDrvLevel(char group_ch, int pin, int Level);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @return Level the drive level 	0:Level 0  1:Level 1  2:Level 2  3:Level 3  -1: invaled arg
	 */	
	abstract public int IgetDrvLevel(char group_ch, int pin);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @param select the function of the group , 0: IN 1:OUT 2..7:group function
	 * 			
	 */	
	abstract public int IsetMulSel(char group_ch, int pin, int select);
	
	/**
	 * 12 groups of gpio PA , PB , PC , PD , PE , PF ,
	 *                         PG , PH , PI , PJ , PK ,  PL 
	 *
	 * @param group_ch group of gpio  'a,b,c,d,e,f,g,h,i,j,k,l'
	 * @param pin pin  of group 0,1,2,...,31
	 * @return select the function of the gropu , 0: IIN 1:OUT 2..7:group function -1: invaled arg
	 */	
	abstract public int IgetMulSel(char group_ch, int pin);

}
