package com.elvator.dmshop.entity;

/**
 * Answer of the verify-code login: the logged-in user as object.
 */
public class LoginResponse extends DataResponse<User> {
}
