package com.Game._Android.data;

/**
 * Shared by the pool tables. Their rows are all literal values, so nothing is declared here yet.
 */
public interface TableConstants {
}
