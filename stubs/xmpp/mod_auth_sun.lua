-- Stand-in chat server (Debian's prosody): accounts of the stand-in users. The app logs in with the password the
-- login answer hands out (the encrypted form); a person on any XMPP client (sendxmpp) can use the plain one.
-- Accounts come from the backend's data file when the server starts (plain password only) and from the
-- backend stand-in's pushes (mod_sun_im, POST /sun/sync: both forms), so a changed password follows.
local new_sasl = require "util.sasl".new;

local accounts = module:open_store("sun_accounts");
local provider = {};

function provider.test_password(username, password)
	local a = accounts:get(username);
	if a and password and password ~= "" and (password == a.password or password == a.xmpp_password) then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.user_exists(username)
	return accounts:get(username) ~= nil;
end

function provider.users()
	return accounts:users();
end

function provider.create_user(username, password)
	return accounts:set(username, { password = password });
end

function provider.set_password(username, password)
	local a = accounts:get(username) or {};
	a.password = password;
	return accounts:set(username, a);
end

function provider.delete_user(username)
	return accounts:set(username, nil);
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function(_, username, password)
			return provider.test_password(username, password), true;
		end;
	});
end

module:provides("auth", provider);
