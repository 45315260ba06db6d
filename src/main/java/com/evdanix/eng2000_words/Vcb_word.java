/*
 * Holds one word entry as plain fields with getters and setters: id, word text, _mn_ar, _sts,
 * level and _typ.
 */
package com.evdanix.eng2000_words;

public class Vcb_word {
	int _id;
	String _wrd;
	String _mn_ar;
	String _sts;
	int _level;
	int _typ;

	public Vcb_word(){}
	public Vcb_word(int id,String wrd, String mn_ar,String sts,int level,int typ){
		this._id=id;
		this._wrd=wrd;
		this._mn_ar=mn_ar;
		this._sts=sts;
		this._level=level;
		this._typ=typ;
	}
	/**
	 * Leaves _id, _level and _typ at 0 and _sts null.
	 */
	public Vcb_word(String wrd, String mn_ar){
		
		this._wrd=wrd;
		this._mn_ar=mn_ar;
	}

    /**
     * Has no accessor; it is reachable only by direct field access within the package.
     */
    int rnk;
	public int getID(){
		return this._id;
	}
	public void setID(int id){
		this._id=id;
	}
	
	public String getWrd(){
		return this._wrd;
	}
	public void setWrd(String wrd){
		this._wrd=wrd;
	}
	
	public String getArMn(){
		return this._mn_ar;
	}
	public void setArMn(String mn_ar){
		this._mn_ar=mn_ar;
	}

	public String getSts(){
		return this._sts;
	}
	public void setSts(String sts){
		this._sts=sts;
	}
	
	public int getLevel(){
		return this._level;
	}
	public void setLevel(int level){
		this._level=level;
	}
	
	public int getTyp(){
		return this._typ;
	}
	public void setTyp(int typ){
		this._typ=typ;
	}

}
