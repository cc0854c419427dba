// Stand-in for AGConnect auth's game credential provider.
package com.huawei.agconnect.auth;

public class HWGameAuthProvider {
    public static class Builder {
        private String playerId;
        private String displayName;

        /**
         * Ignored here, as are level and sign time; the real builder puts them in the credential.
         */
        public Builder setPlayerSign(String playerSign) {
            return this;
        }

        public Builder setPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setPlayerLevel(int playerLevel) {
            return this;
        }

        public Builder setSignTs(String signTs) {
            return this;
        }

        public AGConnectAuthCredential build() {
            return new AGConnectAuthCredential(playerId, displayName);
        }
    }
}
