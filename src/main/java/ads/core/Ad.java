package ads.core;

/**
 * A loaded ad as mediation hands it on: the banner view, a native ad or a native simple ad.
 */
public interface Ad {
}
