/*
 * Pairs an inquiry's text with its reply. Both strings stay null until set and are also reachable
 * directly within the package.
 */
package com.valvato.app.gearbest.mode;

public class Inquiry {
	String i_content;
	String reply;
	
	public Inquiry(){};
	
	public String getI_content(){
		return this.i_content;
	}
	
	public void setI_content(String i_content){
		this.i_content = i_content;
	}
	
	public String getReply(){
		return this.reply;
	}
	
	public void setReply(String reply){
		this.reply = reply;
	}
	
	
}
