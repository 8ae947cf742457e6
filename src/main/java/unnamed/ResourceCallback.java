/*
 * Receives a load's outcome: the ready Resource with its DataSource, or the failure's exception.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public interface ResourceCallback {
  void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);

  void onLoadFailed(Exception e);
}
