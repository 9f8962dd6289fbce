/*
 * Starts a load of data already held in the disk cache for one of several candidate keys. Each
 * call walks cacheKeys, looking each one up under a SourceCacheKey built from the key and the
 * helper's signature. On a hit it gets the loaders registered for the cached file and tries them
 * until one builds a request whose data class the helper can load, then starts that fetcher with
 * this object as callback. The key index, loader list and loader index persist between calls, and
 * results go to the generator callback tagged as disk-cache data for currentKey.
 */
package talnolor;

import java.io.File;
import java.util.List;

public final class DiskCacheFetchGenerator implements FetcherGenerator, ResourceFetcher.Callback<Object> {
  public final List<CacheKey> cacheKeys;
  public final FetcherGenerator.Callback cb;
  public final FetchHelper<?> helper;
  public CacheKey currentKey;
  public File cacheFile;
  public List<SourceLoader<File, ?>> modelLoaders;
  public int loaderIndex;
  public volatile SourceLoader.Request<?> loadData;
  public int sourceIndex = -1;

  public DiskCacheFetchGenerator(List<CacheKey> cacheKeys, FetchHelper<?> helper, FetcherGenerator.Callback cb) {
    this.cacheKeys = cacheKeys;
    this.helper = helper;
    this.cb = cb;
  }

  /**
   * @return True if a fetcher was started, and false otherwise.
   */
  @Override
  public boolean startNextFetch() {
    // Loops until there is a loader list with loaders left; a cache miss leaves modelLoaders as it
    // was, and an empty list from the registry also moves on to the next key.
    while (modelLoaders == null || !(loaderIndex < modelLoaders.size())) {
      sourceIndex++;
      if (sourceIndex >= cacheKeys.size()) {
        return false;
      }

      CacheKey sourceId = cacheKeys.get(sourceIndex);
      SourceCacheKey originalKey = new SourceCacheKey(sourceId, helper.signature);
      cacheFile = ((CacheEngine.DiskCacheHolder) helper.diskCacheProvider).getDiskCache().get(originalKey);
      if (cacheFile != null) {
        this.currentKey = sourceId;
        modelLoaders = helper.context.registry.loadersFor(cacheFile);
        loaderIndex = 0;
      }
    }

    boolean started = false;
    loadData = null;
    while (!started && loaderIndex < modelLoaders.size()) {
      // The post-increment makes a later call start with the loader after the one just tried.
      SourceLoader<File, ?> modelLoader = modelLoaders.get(loaderIndex++);
      loadData =
          modelLoader.buildRequest(cacheFile, helper.width, helper.height, helper.options);
      if (loadData != null && helper.findLoadPath(loadData.fetcher.getDataClass()) != null) {
        started = true;
        loadData.fetcher.loadData(helper.priority, this);
      }
    }
    return started;
  }

  @Override
  public void cancel() {
    // The volatile field is read once, so the null check and the cancel act on the same request.
    SourceLoader.Request<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataLoaded(Object data) {
    cb.onFetcherReady(currentKey, data, loadData.fetcher, SourceType.DATA_DISK_CACHE, currentKey);
  }

  @Override
  public void onLoadError(Exception e) {
    cb.onFetcherFailed(currentKey, e, loadData.fetcher, SourceType.DATA_DISK_CACHE);
  }
}
