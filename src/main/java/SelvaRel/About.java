package SelvaRel;

/**
 * Only the type of Mehman.aboutPage; the about screen itself is view 99 on FQuranPage.
 */
public class About {
}
