/*
 * Holds one logging rule: a category, product, component and level routed to a handler name. The
 * string constructor parses category and level, turning the "*" wildcard into null, while product
 * and component keep "*".
 */
package com.dalsaro.logging;

public class ConfigEntry
{
    public static final String WILD_CARD = "*";

    public ConfigEntry(String category,
                       String product,
                       String component,
                       String level,
                       String handler)
        throws IllegalArgumentException
    {
        // A category other than "*" must parse or IllegalArgumentException propagates. Any null
        // argument throws NullPointerException.
        mCategory = (category.equals(WILD_CARD) ? null : Category.parse(category));
        // A "*" is replaced by the WILD_CARD constant instance, so an identity check against
        // WILD_CARD holds.
        mProduct  = (product.equals(WILD_CARD) ? WILD_CARD : product);
        mComponent = (component.equals(WILD_CARD) ? WILD_CARD : component);
        mLevel = (level.equals(WILD_CARD) ? null : EventLevel.parse(level));
        mHandler  = handler;
    }

    /**
     * Category and level are stored as given, so passing null matches what "*" produces in the
     * string constructor.
     */
    public ConfigEntry(Category category,
                       String product,
                       String component,
					   EventLevel level,
                       String handler)
    {
        mCategory = category;
        mProduct  = (product.equals(WILD_CARD) ? WILD_CARD : product);
        mComponent = (component.equals(WILD_CARD) ? WILD_CARD : component);
        mLevel    = level;
        mHandler  = handler;
    }

    public Category getCategory() { return mCategory; }
    public String   getProduct() { return mProduct; }
    public String   getComponent() { return mComponent; }
    public EventLevel getLevel() { return mLevel; }
    public String   getHandler() { return mHandler; }

    public String toString()
    {
        // Wildcard category and level print as "null".
        return "[" + mCategory + ", " + mProduct + ", " +
               mComponent + ", " + mLevel + "] ==> " + mHandler;
    }

    private Category mCategory;
    private String   mProduct;
    private String   mComponent;
    private EventLevel mLevel;
    private String   mHandler;
}
