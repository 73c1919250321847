/*
 * Empty marker posted on the EventBus when the search fragment is destroyed.
 */
package com.velvatra.searchengine.view;

public class SearchClosedEvent {
   public SearchClosedEvent(){
	   
   }
}
