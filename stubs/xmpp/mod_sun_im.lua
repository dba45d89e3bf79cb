-- Stand-in chat server (Debian's prosody): the part of the app's chat server that prosody lacks.
-- The app logs in to the service "im" but addresses peers as <user>@<peer domain> (sun_peer_domain), groups as
-- <groupId>@msgsendgroup.<peer domain>, receipts to admin@msgsendreceipt.<peer domain> and
-- admin@msgread.<peer domain>. This module takes those messages from the app's connections and
--  * chat (Jive property msgType=chat): stamps timeStamp (ms) and lstMsgId, delivers to <user>@<host> (offline
--    storage when away), answers the sender msgSended {"id":..,"code":200} with timeStamp and sendNum;
--  * group messages: the same, fanned out to the group's members (groupId added, from = the sender);
--  * msgReaded receipts: relays msgReadSuccess (body = message id) once per reader to the message's sender and
--    keeps who read what (GET /sun/message?msgId=);
--  * offline messages: XEP-0013 (count, fetch, purge), which the app uses at login.
-- Group membership and accounts belong to the backend stand-in, which pushes them here (POST /sun/sync), and
-- group events (created, renamed, members added or removed) to send (POST /sun/event).
local st = require "util.stanza";
local jid = require "util.jid";
local json = require "util.json";
local array = require "util.array";
local datetime = require "util.datetime";
local now = require "util.time".now;
local uuid = require "util.uuid".generate;
local usermanager = require "core.usermanager";
local http_formdecode = require "util.http".formdecode;

local host = module.host;
local peer = module:get_option_string("sun_peer_domain", "im-server.example");
local JP = "http://www.jivesoftware.com/xmlns/xmpp/properties";
local OFFLINE = "http://jabber.org/protocol/offline";

local accounts = module:open_store("sun_accounts");
local groups = module:open_store("sun_groups");
local offline = module:open_store("offline", "archive");

local messages = {};   -- message id -> { from, group, body, bodyType, time }
local reads = {};      -- message id -> { reader = true, ... }
local last_ids = {};   -- conversation -> id of its last message (lstMsgId)
local last_stamp = 0;

-- Jive properties (Smack's JivePropertiesExtension)
local function prop(stanza, name)
	local props = stanza:get_child("properties", JP);
	if not props then return nil; end
	for p in props:childtags("property") do
		if p:get_child_text("name") == name then return p:get_child_text("value"); end
	end
end

local function set_prop(stanza, name, value)
	local props = stanza:get_child("properties", JP);
	if not props then
		props = st.stanza("properties", { xmlns = JP });
		stanza:add_direct_child(props);
	end
	props:maptags(function (p)
		if p:get_child_text("name") == name then return nil; end
		return p;
	end);
	props:add_direct_child(st.stanza("property"):text_tag("name", name)
		:text_tag("value", tostring(value), { type = "string" }));
end

local function stamp()
	local ms = math.floor(now() * 1000);
	if ms <= last_stamp then ms = last_stamp + 1; end
	last_stamp = ms;
	return ms;
end

local function real_name(user)
	local a = accounts:get(user);
	return a and a.name or user;
end

local function notice(to, msg_type, body, props)
	local m = st.message({ to = to, from = host, type = "chat", id = uuid() }):text_tag("body", body);
	set_prop(m, "msgType", msg_type);
	for k, v in pairs(props or {}) do set_prop(m, k, v); end
	return m;
end

-- msgSended: the app marks its message sent (or failed) and takes the server's time
local function ack(origin, id, code, info, time, send_num)
	origin.send(notice(origin.full_jid, "msgSended", json.encode({ id = id, code = code, info = info }),
		{ timeStamp = time, sendNum = send_num }));
end

-- A withdrawal tells the others who withdrew.
local function with_info(stanza, sender)
	if prop(stanza, "bodyType") ~= "repeal" then return; end
	local body = json.decode(stanza:get_child_text("body") or "") or {};
	body.info = real_name(sender) .. "撤回了一条消息";
	stanza:maptags(function (t) if t.name == "body" then return nil; end return t; end);
	stanza:text_tag("body", json.encode(body));
end

local function deliver(stanza, sender_jid, to_user, time, last_id, extra)
	local out = st.clone(stanza);
	out.attr.to = to_user .. "@" .. host;
	out.attr.from = sender_jid;
	out.attr.type = "chat";
	set_prop(out, "timeStamp", time);
	if last_id then set_prop(out, "lstMsgId", last_id); end
	for k, v in pairs(extra or {}) do set_prop(out, k, v); end
	module:send(out);
end

-- what the backend asks about later: who read it (group read status), its body (collecting a message)
local function remember(stanza, sender, group_id, time)
	local id = stanza.attr.id;
	if not id then return; end
	messages[id] = { from = sender, group = group_id, time = time, body = stanza:get_child_text("body"),
		bodyType = prop(stanza, "bodyType") };
end

local function send_single(origin, stanza, to_user)
	local id, sender, time = stanza.attr.id, origin.username, stamp();
	if not usermanager.user_exists(to_user, host) then
		return ack(origin, id, 404, "用户不存在", time, 0);
	end
	local conv = sender < to_user and sender .. "/" .. to_user or to_user .. "/" .. sender;
	with_info(stanza, sender);
	deliver(stanza, origin.full_jid, to_user, time, last_ids[conv]);
	last_ids[conv] = id;
	remember(stanza, sender, nil, time);
	ack(origin, id, 200, nil, time, 1);
end

local function send_group(origin, stanza, group_id)
	local id, sender, time = stanza.attr.id, origin.username, stamp();
	local g = groups:get(group_id);
	local members = g and g.members or {};
	local is_member = false;
	for _, m in ipairs(members) do if m == sender then is_member = true; end end
	if not is_member then
		return ack(origin, id, 403, "你已不在该群聊中", time, 0);
	end
	with_info(stanza, sender);
	local n = 0;
	for _, m in ipairs(members) do
		if m ~= sender then
			deliver(stanza, origin.full_jid, m, time, last_ids[group_id], { groupId = group_id });
			n = n + 1;
		end
	end
	last_ids[group_id] = id;
	remember(stanza, sender, group_id, time);
	ack(origin, id, 200, nil, time, n);
end

-- msgReaded: body "id1,id2"
local function read_receipt(reader, body)
	for id in (body or ""):gmatch("[^,]+") do
		local m = messages[id];
		if m and m.from ~= reader then
			local r = reads[id] or {};
			reads[id] = r;
			if not r[reader] then
				r[reader] = true;
				module:send(notice(m.from .. "@" .. host, "msgReadSuccess", id));
			end
		end
	end
end

module:hook("pre-message/bare", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not stanza.attr.to or origin.type ~= "c2s" then return; end
	local node, dest = jid.split(stanza.attr.to);
	if dest == "msgsendreceipt." .. peer then
		return true; -- delivery receipts: offline storage is already cleared by the purge
	elseif dest == "msgread." .. peer then
		read_receipt(origin.username, stanza:get_child_text("body"));
		return true;
	elseif dest == "msgsendgroup." .. peer and node then
		send_group(origin, stanza, node);
		return true;
	elseif (dest == peer or dest == host) and node then
		local msg_type = prop(stanza, "msgType");
		if msg_type == "chat" then
			send_single(origin, stanza, node);
			return true;
		elseif dest == peer or msg_type then
			-- other kinds (publicChat, sysNotice, command from a test's or tool's connection): stamped as they pass
			local time = stamp();
			deliver(stanza, origin.full_jid, node, time);
			remember(stanza, origin.username, nil, time);
			return true;
		end
	end
end, 10);

-- XEP-0013 flexible offline message retrieval
module:add_feature(OFFLINE);

local function offline_count(user)
	local n, data = 0, offline:find(user);
	if data then for _ in data do n = n + 1; end end
	return n;
end

local function offline_disco(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.tags[1].attr.node ~= OFFLINE or origin.type ~= "c2s"
		or (stanza.attr.to and stanza.attr.to ~= host and stanza.attr.to ~= origin.username .. "@" .. host) then return; end
	origin.sun_flexible = true;
	origin.send(st.reply(stanza):tag("query", { xmlns = "http://jabber.org/protocol/disco#info", node = OFFLINE })
		:tag("identity", { category = "automation", type = "message-list" }):up()
		:tag("feature", { var = OFFLINE }):up()
		:tag("x", { xmlns = "jabber:x:data", type = "result" })
			:tag("field", { var = "FORM_TYPE", type = "hidden" }):text_tag("value", OFFLINE):up()
			:tag("field", { var = "number_of_messages" }):text_tag("value", tostring(offline_count(origin.username))));
	return true;
end
for _, to in ipairs({ "bare", "self", "host" }) do
	module:hook("iq-get/" .. to .. "/http://jabber.org/protocol/disco#info:query", offline_disco, 10);
end

-- The answer goes out after a phone network's round trip: Smack 4.1 starts collecting the fetched messages only after
-- it has sent the request, so messages sent back at once over this machine's loopback can come too early for it.
local function offline_request(event)
	local origin, stanza = event.origin, event.stanza;
	local request = stanza.tags[1];
	module:add_timer(0.3, function ()
		if origin.destroyed then return; end
		if request:get_child("fetch") then
			local data = offline:find(origin.username);
			for key, message, when in data or function () end do
				local m = st.clone(message);
				m:tag("delay", { xmlns = "urn:xmpp:delay", from = host, stamp = datetime.datetime(when) }):up();
				m:tag("offline", { xmlns = OFFLINE }):tag("item", { node = key }):up():up();
				origin.send(m);
			end
		end
		if request:get_child("purge") then
			offline:delete(origin.username);
		end
		origin.send(st.reply(stanza));
	end);
	return true;
end
for _, to in ipairs({ "bare", "self", "host" }) do
	module:hook("iq-get/" .. to .. "/" .. OFFLINE .. ":offline", offline_request);
	module:hook("iq-set/" .. to .. "/" .. OFFLINE .. ":offline", offline_request);
end

-- Smack sends its initial presence right at login, before the app asks for its offline messages (XEP-0013): the
-- plain delivery on initial presence waits 2 s and is left out for a client that asked in the meantime.
module:hook("message/offline/broadcast", function (event)
	if event.sun_waited then return; end
	local origin = event.origin;
	module:add_timer(2, function ()
		if origin.destroyed or origin.sun_flexible then return; end
		event.sun_waited = true;
		module:fire_event("message/offline/broadcast", event);
	end);
	return true;
end, 10);

-- Accounts from the backend's data file, until the backend pushes its own.
local users_file = module:get_option_string("sun_users_file");
if users_file then
	local f = io.open(users_file);
	local data = f and json.decode(f:read("*a"));
	if f then f:close(); end
	for _, u in ipairs(data and data.users or {}) do
		if u.userName and not accounts:get(u.userName) then
			accounts:set(u.userName, { password = u.password, name = u.name });
		end
	end
end

-- The backend stand-in's side, on localhost
module:depends("http");

local function json_reply(event, value)
	event.response.headers.content_type = "application/json;charset=UTF-8";
	return json.encode(value);
end

module:provides("http", {
	default_path = "/sun";
	route = {
		-- {"users":[{"userName","name","password","xmppPassword"}],"groups":[{"id","name","members":[..]}]}
		["POST /sync"] = function (event)
			local data = json.decode(event.request.body or "");
			if type(data) ~= "table" then return 400; end
			for _, u in ipairs(data.users or {}) do
				accounts:set(u.userName, { password = u.password, xmpp_password = u.xmppPassword, name = u.name });
			end
			if data.groups then
				local known = {};
				for _, g in ipairs(data.groups) do
					known[g.id] = true;
					groups:set(g.id, { name = g.name, members = g.members or {} });
				end
				for id in groups:users() do
					if not known[id] then groups:set(id, nil); end
				end
			end
			return json_reply(event, { code = 200 });
		end;
		-- {"groupId","from","to":[users],"event":{"code","info","groupName"}}: a group event for each of to
		["POST /event"] = function (event)
			local data = json.decode(event.request.body or "");
			if type(data) ~= "table" or not data.groupId then return 400; end
			local time = stamp();
			for _, user in ipairs(data.to or {}) do
				local m = st.message({ to = user .. "@" .. host, type = "chat", id = uuid(),
					from = data.from and data.from .. "@" .. host or host }):text_tag("body", json.encode(data.event or {}));
				set_prop(m, "msgType", "groupChat");
				set_prop(m, "bodyType", "event");
				set_prop(m, "groupId", data.groupId);
				set_prop(m, "timeStamp", time);
				module:send(m);
			end
			return json_reply(event, { code = 200, timeStamp = time });
		end;
		-- a message the server passed on: {"from","groupId","body","bodyType","timeStamp","readers":[..]}; {} if unknown
		["GET /message"] = function (event)
			local id = (http_formdecode(event.request.url.query or "") or {}).msgId;
			local m = id and messages[id];
			if not m then return json_reply(event, {}); end
			local readers = array();
			for user in pairs(reads[id] or {}) do readers[#readers + 1] = user; end
			table.sort(readers);
			return json_reply(event, { readers = readers, from = m.from, groupId = m.group, body = m.body,
				bodyType = m.bodyType, timeStamp = m.time });
		end;
	};
});
