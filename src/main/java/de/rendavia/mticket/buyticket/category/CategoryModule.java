/*
 * Maps a CategoryRepositoryImpl argument to the CategoryRepository type it returns.
 */
package de.rendavia.mticket.buyticket.category;

public interface CategoryModule {

    CategoryRepository categoryRepository(CategoryRepositoryImpl impl);
}
