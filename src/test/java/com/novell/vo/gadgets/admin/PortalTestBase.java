/*
 * Before every test, JUnit gives a new temporary directory, PortalClient.reset receives it, and
 * only then is the admin client created.
 */
package com.novell.vo.gadgets.admin;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts from the stand-in's configuration file, with the administrator signed in.
 */
abstract class PortalTestBase {
  @TempDir
  Path dir;
  PortalClient admin = null;

  @BeforeEach
  void signIn() {
    PortalClient.reset(this.dir);
    this.admin = new PortalClient("admin");
  }
}
