package com.evrivo.german_greek.compact.remote;

/**
 * One dictionary direction's description, as ServiceHandler fills it before broadcasting it.
 */
final class DictionaryInfo {
 /**
  * Plain fields with no checks; the numbers stay 0 until set.
  */
 String action;
 String author;
 int    dictId;
 String dictName;
 String dir;
 int    countArticles;
 String shortName;
 String version;
 String webUrl;
}
