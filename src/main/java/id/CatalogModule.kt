/*
 * Exposes CatalogRegistrar as a function contributor, passing 0 as its first argument.
 */
package id

import catalog.FunctionContributor

public class CatalogModule : FunctionContributor(0, CatalogRegistrar)
