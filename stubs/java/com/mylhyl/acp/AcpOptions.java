// Small replacement of the Acp permission library (com.mylhyl:acp, not served): the permissions to
// request and the texts of the rationale and refusal dialogs.
package com.mylhyl.acp;

public class AcpOptions {
    final String rationalMessage;
    final String rationalBtn;
    final String deniedMessage;
    final String deniedCloseBtn;
    final String deniedSettingBtn;
    final String[] permissions;

    private AcpOptions(Builder builder) {
        rationalMessage = builder.rationalMessage;
        rationalBtn = builder.rationalBtn;
        deniedMessage = builder.deniedMessage;
        deniedCloseBtn = builder.deniedCloseBtn;
        deniedSettingBtn = builder.deniedSettingBtn;
        permissions = builder.permissions;
    }

    /**
     * Texts left unset stay null in this stub, unlike the library's Builder, which starts with a
     * default text for each dialog.
     */
    public static class Builder {
        private String rationalMessage;
        private String rationalBtn;
        private String deniedMessage;
        private String deniedCloseBtn;
        private String deniedSettingBtn;
        private String[] permissions;

        public Builder setRationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

        public Builder setRationalBtn(String rationalBtn) {
            this.rationalBtn = rationalBtn;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            this.deniedCloseBtn = deniedCloseBtn;
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            this.deniedSettingBtn = deniedSettingBtn;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
