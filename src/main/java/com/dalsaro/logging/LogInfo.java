/*
 * Holds the details of one loggable event: an id, category, product, component, level and
 * description, set by the constructor and changeable through setters. Callers pass it as the last
 * LogRecord parameter. LogFilter matches its category, product, component and level against config
 * entries, the handlers take category, level and event id from it, and the formatters print its
 * fields.
 */
package com.dalsaro.logging;

/**
 * A helper class to encapsulate the information needed to log an event into 
 * a log handler.
 */
public class LogInfo
{
	public LogInfo(int eventId, Category category, String product, String component, 
				   EventLevel level, String description)
	{
		mEventId = eventId;
		mCategory = category;
		mProduct = product;
		mComponent = component;
		mLevel = level;
		mDescription = description;
	}
	
	public int getEventId()
	{
		return mEventId;
	}
	
	public Category getCategory()
	{
		return mCategory;
	}
	
	public String getProduct()
	{
		return mProduct;
	}
	
	public String getComponent()
	{
		return mComponent;
	}
	
	public EventLevel getLevel()
	{
		return mLevel;
	}
	
	public String getDescription()
	{
		return mDescription;
	}
	
	public void setEventId(int eventId)
	{
		mEventId = eventId;
	}
	
	public void setCategory(Category category)
	{
		mCategory = category;
	}
	
	public void setProduct(String product)
	{
		mProduct = product;
	}
	
	public void setComponent(String component)
	{
		mComponent = component;
	}
	
	public void setLevel(EventLevel level)
	{
		mLevel = level;
	}
	
	public void setDescription(String description)
	{
		mDescription = description;
	}
	
	/**
	 * Null fields print as "null" through string concatenation.
	 */
	public String toString()
	{
		return "EventID: " + mEventId + ", " +
			   "Category: " + mCategory + ", " +
			   "Product: " + mProduct + ", " +
			   "Component: " + mComponent + ", " +
			   "Level: " + mLevel + ", " +
			   "Description: " + mDescription;
	}
	
	private int mEventId;
	private Category mCategory;
	private String mProduct;
	private String mComponent;
	private EventLevel mLevel;
	private String mDescription;
}
