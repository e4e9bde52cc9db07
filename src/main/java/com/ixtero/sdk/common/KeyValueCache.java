/*
 * Lazily created singleton that forwards string gets and puts to a DiskCache in
 * StoragePaths.configDir. The cache is opened only once RedPointStore reports storage is ready.
 * Until then get returns "" and put drops the value, and each getInstance call retries the open
 * while ignoring any failure.
 */
package com.ixtero.sdk.common;

import java.io.File;

public class KeyValueCache {
	public static KeyValueCache instance = null;
	public static DiskCache storage = null;

	public static synchronized KeyValueCache getInstance() {
		if (instance == null) {
			instance = new KeyValueCache();
		}
		if (storage == null && RedPointStore.getInstance().isStorageReady()) {
			try {
				storage = DiskCache.open(new File(StoragePaths.configDir));
			} catch (Exception e) {
			}
		}

		return instance;
	}

	public String get(String key) {
		if (storage != null) {
			return storage.get(key);
		} else {
			return "";
		}
	}

	public void put(String key, String value) {
		if (storage != null) {
			storage.put(key, value);
		}
	}
}
