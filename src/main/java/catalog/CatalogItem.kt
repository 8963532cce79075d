package catalog

/**
 * A UI element that screens ask the catalog to draw ([CatalogHost.Content]); the catalog's
 * registered definition for the item's class (and id) draws it.
 */
interface CatalogItem
