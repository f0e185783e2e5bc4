package com.miroro.fora;

/**
 * A download repository: the address of a dictionary zip and the label shown for it.
 */
class RepositoryInfo {
    final String url;
    final String label;

    RepositoryInfo(String url, String label) {
        this.url = url;
        this.label = label;
    }
}
