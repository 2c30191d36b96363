package com.brinevik.core.common.util;

/**
 * The image cache's name for codec.FileNameResolver; resolve is inherited from it.
 */
public final class FileNameResolver extends com.brinevik.common.security.codec.FileNameResolver {
}
