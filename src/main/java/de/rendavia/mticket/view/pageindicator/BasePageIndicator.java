package de.rendavia.mticket.view.pageindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Interface for a PageIndicator.
 *
 */
public interface BasePageIndicator extends ViewPager.OnPageChangeListener {
  /**
   * Bind the indicator to a ViewPager.
   *
   * @param view ViewPager to bind indicator to.
   */
  void setViewPager(ViewPager view);

  /**
   * Bind the indicator to a ViewPager.
   *
   * @param view ViewPager to bind indicator to.
   * @param initialPosition Initial page position.
   */
  void setViewPager(ViewPager view, int initialPosition);

  /**
   * <p>Set the current page of both the ViewPager and indicator.</p>
   *
   * @param item Page index.
   */
  void setCurrentItem(int item);

  /**
   * Set a page change listener which will receive forwarded events.
   *
   * @param listener ViewPager.OnPageChangeListener which receives forwarded events.
   */
  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  /**
   * Notify the indicator that the fragment list has changed.
   */
  void notifyDataSetChanged();

  /**
   * Pager callbacks are redeclared here. The listener set through setOnPageChangeListener receives
   * them as forwarded events.
   */
  void onPageScrollStateChanged(int state);

  void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

  /**
   * The position is a page index, as used by setCurrentItem.
   */
  void onPageSelected(int position);
}
