/*
 * Holds public int fields that the a-methods read and overwrite, so each call's result depends on
 * which methods ran before. The longer-named methods only combine a1 to a9 results, calling them
 * left to right as Java evaluates operands, so one operand's writes feed the next.
 */
package com.privetia.history.common;

public class UtilB {

	public void UtilB(){
		
	}
	
	/**
	 * Writes VALUE6 from VALUE24, which a3 then reads, so calling a1 before a3 changes the VALUE3
	 * that a3 stores.
	 */
	public int a1(){
		this.VALUE17 = this.VALUE31 - this.VALUE35;
		this.VALUE6 = this.VALUE24;
		return this.VALUE1 - this.VALUE32;
	}
	public int a2(){
		this.VALUE26 = this.VALUE31;
		this.VALUE7 = this.VALUE34 - this.VALUE32 - 1;
		return this.VALUE1 - this.VALUE32;
	}
	public int a3(){
		this.VALUE3 = this.VALUE34 - this.VALUE6;
		this.VALUE15 = this.VALUE5 +1;
		return this.VALUE19 + this.VALUE32;
	}
	public int a4(){
		this.VALUE16 = this.VALUE31 + this.VALUE7;
		this.VALUE8 = this.VALUE3 - 1;
		return this.VALUE16 + this.VALUE28;
	}
	/**
	 * Calls a4 first, which updates VALUE16 and VALUE8, then stores VALUE31 minus that result in
	 * VALUE30, read later by a6 and a7.
	 */
	public int a5(){
		this.VALUE30 = this.VALUE31 - a4();
		return this.VALUE41 - this.VALUE13;
	}
	
	public int a6(){
		this.VALUE29 = this.VALUE31 - VALUE35;
		this.VALUE23 = this.VALUE29 + this.VALUE30;
		return this.VALUE23 + this.VALUE15;
	}
	
	public int a7(){
		// The first assignment is replaced at once; VALUE25 ends as VALUE37, which a8 sets.
		this.VALUE25 = this.VALUE30 + this.VALUE9 -1;
		this.VALUE25 = this.VALUE37;
		return this.VALUE23 + this.VALUE25;
	}
	
	/**
	 * Sets VALUE19 and VALUE37, so a3's return value and a7's change after a8 runs.
	 */
	public int a8(){
		this.VALUE19 = this.VALUE3 + this.VALUE13;
		this.VALUE37 = this.VALUE34;
		return this.VALUE19 + this.VALUE37;
	}
	
	/**
	 * Overwrites VALUE23, which a6 also sets and a7 reads.
	 */
	public int a9(){
		this.VALUE23 = this.VALUE5 - 2;
		return this.VALUE29 + this.VALUE22;
		
	}
	public int aacaaaaaaaaa() {
		return a1() - a9();
	}
	public int aaaaccaacaaa() {
		return a3() - a8();
	}
	
	public int aaccaccaacaa(){
		return a1()+a2();
	}
	public int aacaaaaacaaa(){
		return a9()+a5();
	}
	public int acaaaaaacaaa(){
		return a5()+2;
	}
	/**
	 * a3 runs before a8, so it returns VALUE19 as it was before a8 updates it.
	 */
	public int aaaaccaccaaa(){
		return a3()+a2()-a8();
	}
	public int aaaaaaaacaaa(){
		return a3()+a2();
	}
	public int aaaaaaaaccaa(){
		return a1()-a8();
	}
	public int acaaccaacaaa() {
		return a5()-a9()-a8();
	}
	public int aaaacaaacaaa() {
		return a4()-a5();
	}
	public int aaaaaaaacaca() {
		return a1()-1;
	}
	public int aaaaccaaccaa() {
		return a3()-a9();
	}
	
	
	public int VALUE9 = 0x2A;
	public int VALUE11 = 0x6;
	public int VALUE13 = 0x3;
	public int VALUE3 = 0x135;
	public int VALUE23 = 0x23;
	public int VALUE39 = 0x6;
	public int VALUE40 = 0x12a;
	public int VALUE24 = 0x2a;
	public int VALUE14 = 0xffffff9f;
	public int VALUE19 = 0x6;
	public int VALUE57 = 0x10;
	public int VALUE6 = 0x1b;
	public int VALUE21 = 0x8;
	public int VALUE22 = 0x16;
	public int VALUE7 = 0x8;
	public int VALUE10 = 0x8;
	public int VALUE8 = 0xe8;
	public int VALUE25 = 0xffffff82;
	public int VALUE26 = 0x6;
	public int VALUE12 = 0x2;
	public int VALUE28 = 0x8;
	public int VALUE33 = 0x3;
	public int VALUE34 = 0x9;
	public int VALUE29 = 0x63;
	public int VALUE30 = 0x2;
	public int VALUE4 = 0x5;
	public int VALUE5 = 0x5;
	public int VALUE31 = 0x10;
	public int VALUE32 = 0xc;
	public int VALUE36 = 0x6;
	public int VALUE69 = 0x13;
	public int VALUE16 = 0x8;
	public int VALUE15 = 0x5;
	public int VALUE18 = 0x2b;
	public int VALUE17 = 0x63;
	public int VALUE37 = 0x8;
	public int VALUE38 = 0xffffffa0;
	public int VALUE41 = 0x6;
	public int VALUE45 = 0x4b;
	public int VALUE35 = 0xffffffd2;
	public int VALUE47 = 0x42;
	public int VALUE1 = 1;
	public int VALUE2 = 2;
	public int VALUE80 = 0x95;

	
}
