package com.amazonaws.amplify.generated.graphql;

/**
 * The app's GraphQL subscription for new comments on an item, written by hand with the accessors
 * Comment reads.
 */
public final class DidAddItemCommentSubscription {

    public static class DidAddItemComment extends ListAllItemCommentsQuery.ListAllItemComment {

        private final String id;

        public DidAddItemComment(String id, String content, String createdTime, String userId, String ackId, String name) {
            super(content, createdTime, userId, ackId, name);
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
