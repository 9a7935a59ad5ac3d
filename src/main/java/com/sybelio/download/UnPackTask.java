package com.sybelio.download;

/**
 * Unpacks a cached zip in place, so its cache path becomes a folder with the zip's content
 * (UnPackResource then finds a folder there and answers at once).
 */
class UnPackTask extends UnZipPackageTask {

    UnPackTask(GetResourcesObserver observer) {
        super(observer);
    }
}
